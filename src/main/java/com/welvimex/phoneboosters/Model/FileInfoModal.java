package com.welvimex.phoneboosters.Model;

/**
 * A scanned file. CleanActivity names it only as the element type of its unused "list" field.
 */
public class FileInfoModal {
}
