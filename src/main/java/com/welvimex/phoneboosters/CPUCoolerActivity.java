/*
 * Plays a timed CPU-cooling sequence. onCreate posts staged reveals of the scanning header on a
 * shared main-thread Handler and starts LongOperation, which shows the app names and icons held in
 * Utils one at a time. When that walk ends, onPostExecute posts the cooling stages on the same
 * Handler. After 7000 ms it shows an interstitial whose callback opens OptimizeActivity and
 * finishes this screen. The coolTime preference written during the scan is what MainActivity reads
 * to refuse a second cooling within two minutes.
 */
package com.welvimex.phoneboosters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvimex.phoneboosters.Model.RunningItem;
import com.welvimex.phoneboosters.MoreApp.Ad_UnityAds;
import com.welvimex.phoneboosters.MoreApp.loadintertialads;
import com.welvimex.phoneboosters.Util.Utils;

public class CPUCoolerActivity extends Activity implements View.OnClickListener {
	TextView processTitle;
	public RelativeLayout mobileLay, coolerLay, centerFanLay;
	Animation growAnim;
	Animation fadeInAnim;
	Animation pulseAnim;
	Animation bottomtoFixdAnim;
	ImageView appIcon, snowImg, fanImg;
	private LinearLayout cooler_move_lay;
	Animation fadeInCoolerAnim;
	TextView coolingTxt, ScanningDesTxt;
	Animation fadeOutAnim;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	TextView appTitle, scanText;
	/**
	 * Created while the activity is constructed on the main thread, so every runnable posted here
	 * runs on the UI thread, including those from LongOperation's callbacks; onDestroy clears them
	 * all with one call.
	 */
	Handler handler = new Handler();
	public LinearLayout scanAppLay;
	private RelativeLayout backLay;
	Context context;
	/**
	 * Kept so onDestroy can cancel the scan that onCreate started.
	 */
	LongOperation longOperation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpucooler);
		context = this;
		Glide.with(this).asGif().load(R.drawable.cooling_gif).into((ImageView) findViewById(R.id.cooler_spinner));
		LinearLayout adContainer = findViewById(R.id.banner_container1);
		loadintertialads.getInstance().adaptivebanner(this, adContainer);
		loadintertialads.getInstance().loadintertialads(this);
		cooler_move_lay = findViewById(R.id.cooler_move_lay);
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		appIcon = findViewById(R.id.appIcon);
		processTitle = findViewById(R.id.processTitle);
		editor = pref.edit();
		snowImg = findViewById(R.id.snowImg);
		fanImg = findViewById(R.id.fanImg);
		Glide.with(this).asGif().load(R.drawable.cooling2_gif).into(fanImg);
		centerFanLay = findViewById(R.id.centerFanLay);
		mobileLay = findViewById(R.id.mobileLay);
		coolerLay = findViewById(R.id.coolerLay);
		scanAppLay = findViewById(R.id.scanAppLay);
		backLay = findViewById(R.id.backlay);
		scanText = findViewById(R.id.ScanningTxt);
		coolingTxt = findViewById(R.id.coolingTxt);
		ScanningDesTxt = findViewById(R.id.ScanningDesTxt);
		appTitle = findViewById(R.id.textView8);
		pulseAnim = AnimationUtils.loadAnimation(context, R.anim.pulse);
		bottomtoFixdAnim = AnimationUtils.loadAnimation(context, R.anim.bottomtofix_position);
		fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
		fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		growAnim = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
		// Stages counted from onCreate: 300 ms slides the cooler layout down, 500 ms raises the
		// scanning text, 2500 ms changes its wording and records coolTime, and 3500 ms shows the
		// app-scan row, all while LongOperation runs in parallel.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Animation postoUp = AnimationUtils.loadAnimation(context, R.anim.postoup);
				scanText.setVisibility(View.VISIBLE);
				scanText.startAnimation(postoUp);
			}
		}, 500);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scanText.setText(getResources().getString(R.string.Scanning_cpu));
				fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
				ScanningDesTxt.setVisibility(View.VISIBLE);
				ScanningDesTxt.startAnimation(fadeInAnim);
				// Written only if the screen lives 2500 ms. Leaving earlier removes this runnable
				// in onDestroy, so no coolTime is saved and MainActivity lets cooling start again
				// at once.
				editor.putLong("coolTime", System.currentTimeMillis());
				editor.commit();
			}
		}, 2500);

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scanAppLay.setVisibility(View.VISIBLE);
			}
		}, 3500);
		backLay.setOnClickListener(this);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						animation_show();
					}
				});
			}
		}, 300);
		// Started after every view is bound, because its progress callbacks write to processTitle
		// and appIcon.
		longOperation = new LongOperation();
		longOperation.execute();
	}

	/**
	 * Leaving before the cooling ends drops the pending stages and the scan, so the optimize
	 * screen does not open later over the screen the user went to.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts the sleeping worker, and a cancelled AsyncTask calls onCancelled
		// instead of onPostExecute, so the cooling stages are never posted.
		longOperation.cancel(true);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.backlay) {
			back();
		}
	}

	/**
	 * Slides cooler_move_lay in with cooler_top_down; the listener callbacks are empty, so nothing
	 * waits for the slide to end.
	 */
	public void animation_show() {
		Animation slide_down = AnimationUtils.loadAnimation(context, R.anim.cooler_top_down);
		cooler_move_lay.startAnimation(slide_down);
		slide_down.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * Shows app entries one by one off the main thread, then schedules the cooling stages on the
	 * UI thread; it takes no arguments and always returns null.
	 */
	public class LongOperation extends AsyncTask<String, RunningItem, String> {
		private int size;
		/**
		 * One instance shared by every progress update, which is what lets removeCallbacks in
		 * onProgressUpdate cancel the pending blank.
		 */
		private final Runnable blank = new Runnable() {
			@Override
			public void run() {
				processTitle.setText("");
				appIcon.setBackgroundDrawable(null);
			}
		};

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public String doInBackground(String... strings) {
			try {
				RunningItem item;
				// More than 14 names shows half the list, rounded down; otherwise all of it is
				// shown. So 20 names give 10 entries, 15 give 7 and 14 give 14. appIcons is read
				// at the same indices. If it holds fewer entries, the exception ends the walk
				// through the outer catch, and the cooling stages still follow.
				if (Utils.applicationName.size() > 14) {
					size = Utils.applicationName.size() / 2;
				} else {
					size = Utils.applicationName.size();
				}
				// isCancelled is checked on each step, so cancel(true) stops the walk instead of
				// running through every entry.
				for (int i = 0; i < size && !isCancelled(); i++) {
					item = new RunningItem();
					item.setLabel(Utils.applicationName.get(i));
					// A null icon falls back to the launcher icon, so the entry still has an
					// image.
					if (Utils.appIcons.get(i) == null) {
						Drawable drawable = getResources().getDrawable(R.mipmap.ic_launcher);
						item.setIcon(drawable);
					} else {
						item.setIcon(Utils.appIcons.get(i));
					}
					try {
						// Each entry appears 800 ms after the one before, so 10 entries take about
						// 8 s. An interrupt from cancel(true) lands here and is swallowed, and the
						// loop then exits on isCancelled.
						Thread.sleep(800);
						publishProgress(item);
					} catch (Exception e) {
					}
				}
				try {
					// Keeps the last entry on screen for 1.5 s before onPostExecute begins the
					// cooling stages.
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			} catch (Exception ignored) {
			}
			return null;
		}

		@Override
		public void onProgressUpdate(RunningItem... values) {
			super.onProgressUpdate(values);
			try {
				RunningItem item = values[0];
				// Concatenating with an empty string shows a null label as the text null instead
				// of throwing.
				processTitle.setText("" + item.getLabel());
				appIcon.setBackgroundDrawable(item.getIcon());
				// Blanks the label and icon 1000 ms after the latest entry is shown; an earlier
				// entry's blank no longer clears the one shown after it.
				handler.removeCallbacks(blank);
				handler.postDelayed(blank, 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Stages counted from the end of the scan: 100 ms hides the phone layout and 300
				// ms fades in the cooler layout. At 1000 ms the fan grows, at 1500 ms the cooling
				// text fades in, and at 2000 ms the fan starts rotating and the snow appears. At
				// 7000 ms the screen leaves.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								fadeOutAnim = AnimationUtils.loadAnimation(CPUCoolerActivity.this, R.anim.fade_out);
								mobileLay.startAnimation(fadeOutAnim);
								mobileLay.setVisibility(View.GONE);
							}
						});
					}
				}, 100);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								fadeInAnim = AnimationUtils.loadAnimation(CPUCoolerActivity.this, R.anim.fade_in);
								coolerLay.startAnimation(fadeInAnim);
								coolerLay.setVisibility(View.VISIBLE);
							}
						});
					}
				}, 300);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								growAnim = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
								centerFanLay.startAnimation(growAnim);
								centerFanLay.setVisibility(View.VISIBLE);
							}
						});
					}
				}, 1000);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								fadeInAnim = AnimationUtils.loadAnimation(CPUCoolerActivity.this, R.anim.fade_in);
								coolingTxt.startAnimation(fadeInAnim);
								coolingTxt.setVisibility(View.VISIBLE);
							}
						});
					}
				}, 1500);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								fanImg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate));
								fadeInCoolerAnim = AnimationUtils.loadAnimation(CPUCoolerActivity.this, R.anim.fade_in_cooler);
								snowImg.startAnimation(fadeInCoolerAnim);
								snowImg.setVisibility(View.VISIBLE);
							}
						});
					}
				}, 2000);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate);
							}
						});
					}
				}, 2200);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Stops the fan rotation first. Navigation to OptimizeActivity and
								// finish() happen only inside the callback given to
								// displayInterstitial.
								fanImg.clearAnimation();
								loadintertialads.getInstance().displayInterstitial(CPUCoolerActivity.this, new loadintertialads.MyCallback() {
									@Override
									public void callbackCall() {
										startActivity(new Intent(context, OptimizeActivity.class));
										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										finish();
									}
								});

							}
						});
					}
				}, 7000);
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Starts MainActivity explicitly instead of relying on the back stack, because MainActivity
	 * finishes itself when it opens this screen.
	 */
	public void back() {
		startActivity(new Intent(context, MainActivity.class));
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back goes through a full-screen ad first and then back(). super.onBackPressed is not
		// called, so this screen stays open until the callback runs.
		Ad_UnityAds.getInstance().UnityShowFullScreen(CPUCoolerActivity.this, new Ad_UnityAds.MyCallback() {
			@Override
			public void callbackCall() {
				back();
			}
		});

	}
}
