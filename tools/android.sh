#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs are copied to target/aar.
# Puts each AAR's classes on the class path (test-only AARs on the test class path) and runs
# Debian's aapt once: R for the app and every library, and the linked resources Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
X=$T/aar/unpacked

stamp=$(cd "$T/aar" && cksum all/*.aar main/*.aar)
if [ "$(cat "$T/aar/stamp" 2>/dev/null)" != "$stamp" ]; then
    # A changed set of AARs: wipe what older versions left behind.
    rm -rf "$X" "$T/classes" "$T/test-classes"
    for aar in "$T"/aar/all/*.aar; do
        name=$(basename "$aar" .aar)
        mkdir -p "$X/$name" "$T/classes" "$T/test-classes"
        unzip -qo "$aar" -d "$X/$name"
        dest=$T/classes
        [ -e "$T/aar/main/$name.aar" ] || dest=$T/test-classes
        for jar in "$X/$name"/classes.jar "$X/$name"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
        done
        # aapt 1 does not know the <id name=".."/> shorthand.
        if [ -f "$X/$name/res/values/values.xml" ]; then
            sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$X/$name/res/values/values.xml"
        fi
    done
    echo "$stamp" > "$T/aar/stamp"
fi

res=()
packages=()
for aar in "$T"/aar/main/*.aar; do
    dir=$X/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.welvimex.phoneboosters
EOF
