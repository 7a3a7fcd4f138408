/*
 * Static helpers shared by the app's screens: preference access, typeface selection, reciter audio
 * lookup, building shareable text for kalmas, duas and qunoot lists, launching external intents,
 * and per-feature storage folders. Every preference read and write goes through PrefsHelper with
 * one prefs file and the context from AppController. Stored integer indexes choose the fonts, the
 * reciter and which translations go into shared text. Out-of-range indexes fall into the last
 * branch of most selectors. The exceptions are the font getters, which return null.
 */
package com.dranonor.duae.qunoot.data;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.Toast;

import com.dranonor.duae.qunoot.AppController;
import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.f.AudioSelection;
import com.dranonor.duae.qunoot.f.Dua;
import com.dranonor.duae.qunoot.f.Kalma;
import com.dranonor.duae.qunoot.f.Supplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class AppUtils
{
	/**
	 * Each pref helper passes the key through unchanged; only the file name and context are fixed,
	 * so any key saved here must also be read through these helpers to find the same file.
	 */
	public static void setIntPref(final String key, final int value)
	{
		PrefsHelper.putInt(AppController.getInstance().getContext(), AppConstants.PrefKeys.prefsFileName, key, value);
	}

	public static void setBoolPref(final String key, final boolean value)
	{
		PrefsHelper.putBoolean(AppController.getInstance().getContext(), AppConstants.PrefKeys.prefsFileName, key, value);
	}

	public static int getIntPref(final String key, final int default_value)
	{
		return PrefsHelper.getInt(AppController.getInstance().getContext(), AppConstants.PrefKeys.prefsFileName, key, default_value);
	}

	public static boolean getBoolPref(final String key, final boolean default_value)
	{
		return PrefsHelper.getBoolean(AppController.getInstance().getContext(), AppConstants.PrefKeys.prefsFileName, key, default_value);
	}

	/**
	 * Index 0 to 4 picks one of five asset fonts. Any other stored index matches no case and
	 * returns null, so callers must handle a null typeface.
	 */
	public static Typeface getEnglishFont()
	{
		Typeface result = null;
		int fontIndex = AppUtils.getIntPref(AppConstants.PrefKeys.prefEnglishFont, AppConstants.Defaults.defaultEnglishFont);

		// Each call loads the asset again with createFromAsset; nothing is cached between calls.
		switch (fontIndex)
		{
			case 0:
				result = Typeface.createFromAsset(AppController.getInstance().getContext().getAssets(), "fonts/arial.ttf");
				break;
			case 1:
				result = Typeface.createFromAsset(AppController.getInstance().getContext().getAssets(), "fonts/times.ttf");
				break;
			case 2:
				result = Typeface.createFromAsset(AppController.getInstance().getContext().getAssets(), "fonts/halvetica.ttf");
				break;
			case 3:
				result = Typeface.createFromAsset(AppController.getInstance().getContext().getAssets(), "fonts/verdana.ttf");
				break;
			case 4:
				result = Typeface.createFromAsset(AppController.getInstance().getContext().getAssets(), "fonts/tahoma.ttf");
				break;
		}

		return result;
	}

	/**
	 * Works like getEnglishFont but reads the Arabic font key. Indexes outside 0 to 4 also return
	 * null here.
	 */
	public static Typeface getQuranFont()
	{
		Typeface result = null;
		int fontIndex = AppUtils.getIntPref(AppConstants.PrefKeys.prefArabicFont, AppConstants.Defaults.defaultArabicFont);

		switch (fontIndex)
		{
			case 0:
				result = Typeface.createFromAsset(AppController.getInstance().getContext().getAssets(), "fonts/_PDMS_Saleem_QuranFont.ttf");
				break;
			case 1:
				result = Typeface.createFromAsset(AppController.getInstance().getContext().getAssets(), "fonts/Muhammadi.ttf");
				break;
			case 2:
				result = Typeface.createFromAsset(AppController.getInstance().getContext().getAssets(), "fonts/Al_Qalam.ttf");
				break;
			case 3:
				result = Typeface.createFromAsset(AppController.getInstance().getContext().getAssets(), "fonts/noore-huda.ttf");
				break;
			case 4:
				result = Typeface.createFromAsset(AppController.getInstance().getContext().getAssets(), "fonts/noorehira.ttf");
				break;
		}

		return result;
	}

	@SuppressWarnings("deprecation")
	public static Spanned htmlToSpanned(final String message)
	{
		// FROM_HTML_MODE_LEGACY on API 24 and later keeps the same parsing as the single-argument
		// call used on older releases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
		} else {
			return Html.fromHtml(message);
		}
	}

	/**
	 * Unlike the other font getters, no preference is read; the same asset is always loaded.
	 */
	public static Typeface getUrduFont()
	{
		return Typeface.createFromAsset(AppController.getInstance().getContext().getAssets(), "fonts/UrduType.ttf");
	}

	/**
	 * Returns the mp3 file name and the matching integer offset array for one reciter and one
	 * surah. type 1, 2 and 3 pick kafiron, ikhlas and falaq; any other type value picks nas.
	 */
	public static AudioSelection getReciterAudio(Context context, int type)
	{
		AudioSelection audioSelection = new AudioSelection();

		// The stored reciter index is zero-based; its default of 1 matches the label in QulSurahActivity
		String reciteKey = AppConstants.PrefKeys.reciterIndexQul;
		int reciterPosition = getIntPref(reciteKey, 1);
		// Shifting to one-based makes the branches below read as reciter numbers. For example, a
		// stored 0 becomes 1 and selects the reciter_1 files, and the default 1 becomes 2 and
		// selects reciter_2.
		reciterPosition++;

		String name = "";
		int[] audiosList = null;

		if (reciterPosition == 1)
		{
			if (type == 1)
			{
				name = "kafiron_reciter_1.mp3";
				audiosList = context.getResources().getIntArray(R.array.kafiron_reciter_1);
			}
			else if (type == 2)
			{
				name = "ikhlas_reciter_1.mp3";
				audiosList = context.getResources().getIntArray(R.array.ikhlas_reciter_1);
			}
			else if (type == 3)
			{
				name = "falaq_reciter_1.mp3";
				audiosList = context.getResources().getIntArray(R.array.falaq_reciter_1);
			}
			else
			{
				name = "nas_reciter_1.mp3";
				audiosList = context.getResources().getIntArray(R.array.nas_reciter_1);
			}
		}

		else if (reciterPosition == 2)
		{
			if (type == 1)
			{
				name = "kafiron_reciter_2.mp3";
				audiosList = context.getResources().getIntArray(R.array.kafiron_reciter_2);
			}
			else if (type == 2)
			{
				name = "ikhlas_reciter_2.mp3";
				audiosList = context.getResources().getIntArray(R.array.ikhlas_reciter_2);
			}
			else if (type == 3)
			{
				name = "falaq_reciter_2.mp3";
				audiosList = context.getResources().getIntArray(R.array.falaq_reciter_2);
			}
			else
			{
				name = "nas_reciter_2.mp3";
				audiosList = context.getResources().getIntArray(R.array.nas_reciter_2);
			}
		}

		else if (reciterPosition == 3)
		{
			if (type == 1)
			{
				name = "kafiron_reciter_3.mp3";
				audiosList = context.getResources().getIntArray(R.array.kafiron_reciter_3);
			}
			else if (type == 2)
			{
				name = "ikhlas_reciter_3.mp3";
				audiosList = context.getResources().getIntArray(R.array.ikhlas_reciter_3);
			}
			else if (type == 3)
			{
				name = "falaq_reciter_3.mp3";
				audiosList = context.getResources().getIntArray(R.array.falaq_reciter_3);
			}
			else
			{
				name = "nas_reciter_3.mp3";
				audiosList = context.getResources().getIntArray(R.array.nas_reciter_3);
			}
		}

		else
		{
			if (type == 1)
			{
				name = "kafiron_reciter_4.mp3";
				audiosList = context.getResources().getIntArray(R.array.kafiron_reciter_4);
			}
			else if (type == 2)
			{
				name = "ikhlas_reciter_4.mp3";
				audiosList = context.getResources().getIntArray(R.array.ikhlas_reciter_4);
			}
			else if (type == 3)
			{
				name = "falaq_reciter_4.mp3";
				audiosList = context.getResources().getIntArray(R.array.falaq_reciter_4);
			}
			else
			{
				name = "nas_reciter_4.mp3";
				audiosList = context.getResources().getIntArray(R.array.nas_reciter_4);
			}
		}

		// Offsets come from the int-array resource with the same base name as the mp3, so each
		// name and its offsets always belong to the same reciter and surah.
		audioSelection.setName(name);
		audioSelection.setOffsets(audiosList);

		return audioSelection;
	}

	/**
	 * Text layout is header, Arabic, blank line, transliteration, blank line, then the
	 * translations chosen by preference.
	 */
	public static String buildKalmaText(int kalmaIndex, Kalma kalma)
	{
		StringBuilder stringBuilder = new StringBuilder();
		// kalmaIndex 0 to 5 selects a heading string; any other index adds no heading, yet the
		// text still begins with the newline appended next.
		switch (kalmaIndex)
		{
			case 0:
				stringBuilder.append(AppController.getInstance().getContext().getResources().getString(R.string.lbl_kalma_1_show));
				break;
			case 1:
				stringBuilder.append(AppController.getInstance().getContext().getResources().getString(R.string.lbl_kalma_2_show));
				break;
			case 2:
				stringBuilder.append(AppController.getInstance().getContext().getResources().getString(R.string.lbl_kalma_3_show));
				break;
			case 3:
				stringBuilder.append(AppController.getInstance().getContext().getResources().getString(R.string.lbl_kalma_4_show));
				break;
			case 4:
				stringBuilder.append(AppController.getInstance().getContext().getResources().getString(R.string.lbl_kalma_5_show));
				break;
			case 5:
				stringBuilder.append(AppController.getInstance().getContext().getResources().getString(R.string.lbl_kalma_6_show));
				break;
		}

		stringBuilder.append("\n");
		stringBuilder.append(kalma.getArabic());
		stringBuilder.append("\n");
		stringBuilder.append("\n");
		stringBuilder.append(kalma.getTransliteration());
		stringBuilder.append("\n");
		stringBuilder.append("\n");

		// 0 adds no translation, 1 adds English then Urdu, 2 adds English only, and any other
		// value adds Urdu only. With the default 1 and no stored value, both appear.
		int selectedTranslation = AppUtils.getIntPref(AppConstants.PrefKeys.translationIndexKalma, 1);

		if (selectedTranslation == 0)
		{
			// The text then ends with the two newlines left after the transliteration.
			return stringBuilder.toString();
		}
		else if (selectedTranslation == 1)
		{
			stringBuilder.append(kalma.getEnglishTranslation());

			stringBuilder.append("\n");
			stringBuilder.append("\n");

			stringBuilder.append(kalma.getUrduTranslation());

			return stringBuilder.toString();
		}
		else if (selectedTranslation == 2)
		{
			stringBuilder.append(kalma.getEnglishTranslation());

			return stringBuilder.toString();
		}
		else
		{
			stringBuilder.append(kalma.getUrduTranslation());

			return stringBuilder.toString();
		}
	}

	/**
	 * Any failure, including no app able to open the URI, is printed and swallowed, so callers get
	 * no signal of it.
	 */
	public static void openUrl(String url)
	{
		try
		{
			Intent hp = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			AppController.getInstance().getContext().startActivity(hp);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The email address goes in EXTRA_EMAIL as a one-element array, and the app name becomes the
	 * subject. Errors are caught and printed.
	 */
	@SuppressLint("IntentReset")
	public static void sendEmail(String emailId)
	{
		try
		{
			String[] TO = new String[]{emailId};

			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setData(Uri.parse("mailto:"));
			emailIntent.setType("text/plain");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, AppController.getInstance().getContext().getResources().getString(R.string.app_name));
			AppController.getInstance().getContext().startActivity(Intent.createChooser(emailIntent, "Sending email..."));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Tries the store app's market scheme first. If no activity handles it,
	 * ActivityNotFoundException leads to the web listing for the same package id.
	 */
	public static void openPlayStoreListing()
	{
		final String packageName = AppController.getInstance().getContext().getPackageName();
		final Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			AppController.getInstance().getContext().startActivity(goToMarket);
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
			// This fallback call sits inside the catch block, so its own exceptions propagate to
			// the caller.
			AppController.getInstance().getContext().startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	/**
	 * Each directory getter builds a path under the app's internal files directory and creates
	 * only the last folder level. The parent already exists, so mkdir is enough.
	 */
	public static String getFourQulDir()
	{
		String dirPath = AppController.getInstance().getContext().getFilesDir().toString() + "/FourQul";
		File file = new File(dirPath);
		// The check makes repeated calls cheap, and the path is returned whether or not mkdir
		// succeeded; the logged boolean is the only record of a failed create.
		if (!file.isDirectory())
		{
			boolean mkdir = file.mkdir();
			Log.d("TAG", "dir = " + mkdir);
		}
		return dirPath;
	}

	/**
	 * Same pattern as getFourQulDir, for the AyatulKursi folder.
	 */
	public static String getAyatulKursiDir()
	{
		String dirPath = AppController.getInstance().getContext().getFilesDir().toString() + "/AyatulKursi";
		File file = new File(dirPath);
		if (!file.isDirectory())
		{
			boolean mkdir = file.mkdir();
			Log.d("TAG", "dir = " + mkdir);
		}
		return dirPath;
	}

	/**
	 * Same pattern, for the DuaQunoot folder.
	 */
	public static String getDuaQunootDir()
	{
		String dirPath = AppController.getInstance().getContext().getFilesDir().toString() + "/DuaQunoot";
		File file = new File(dirPath);
		if (!file.isDirectory())
		{
			boolean mkdir = file.mkdir();
			Log.d("TAG", "dir = " + mkdir);
		}
		return dirPath;
	}

	/**
	 * Same pattern, for the Kalma folder.
	 */
	public static String getKalmaDir()
	{
		String dirPath = AppController.getInstance().getContext().getFilesDir().toString() + "/Kalma";
		File file = new File(dirPath);
		if (!file.isDirectory())
		{
			boolean mkdir = file.mkdir();
			Log.d("TAG", "dir = " + mkdir);
		}
		return dirPath;
	}

	/**
	 * Same pattern; the folder name here starts with a digit and uses an underscore.
	 */
	public static String getRabbanasDir()
	{
		String dirPath = AppController.getInstance().getContext().getFilesDir().toString() + "/40_Rabbanas";
		File file = new File(dirPath);
		if (!file.isDirectory())
		{
			boolean mkdir = file.mkdir();
			Log.d("TAG", "dir = " + mkdir);
		}
		return dirPath;
	}

	/**
	 * The chooser title is the app name, and the text goes in EXTRA_TEXT as plain text.
	 */
	public static void shareText(String text)
	{
		try
		{
			final Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(Intent.EXTRA_TEXT, text);
			Intent chooser = Intent.createChooser(emailIntent, AppController.getInstance().getContext().getResources().getString(R.string.app_name));
			// The application context has no task of its own to start the chooser in.
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppController.getInstance().getContext().startActivity(chooser);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Only text that parses as a JSON array counts as valid. Text holding a JSON object, or any
	 * parse failure, gives false.
	 */
	public static boolean isValidJson(final String json)
	{
		boolean valid;
		try
		{
			new JSONArray(json);
			valid = true;
		}
		catch (Exception ex)
		{
			valid = false;
		}

		return valid;
	}

	/**
	 * Falls back to AppConstants.Defaults when the flag was never stored.
	 */
	public static boolean isKeepScreenOn()
	{
		return AppUtils.getBoolPref(AppConstants.PrefKeys.prefKeepScreenOn, AppConstants.Defaults.defaultKeepScreenOn);
	}

	public static void showToast(String message)
	{
		Toast.makeText(AppController.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Divides by 1024 twice, so 1572864 bytes gives "1.50Mb". Locale.ENGLISH keeps the decimal
	 * point a dot whatever the device locale.
	 */
	private static String formatMegabytes(long bytes)
	{
		return String.format(Locale.ENGLISH, "%.2fMb", bytes / 1024.0 / 1024.0);
	}

	/**
	 * For example, 524288 and 1048576 give "0.50Mb/1.00Mb".
	 */
	public static String formatSizeRatio(long currentBytes, long totalBytes)
	{
		return formatMegabytes(currentBytes) + "/" + formatMegabytes(totalBytes);
	}

	/**
	 * Reads a whole asset as UTF-8 text with its line breaks dropped. On any IOException the stack
	 * trace is printed and an empty string comes back, so callers cannot tell a missing file from
	 * an empty one.
	 */
	public static String readAssetText(Context context, String fileName)
	{
		String result = "";
		try
		{
			// Create a InputStream to read the file into
			InputStream iS;
			iS = context.getResources().getAssets().open(fileName);

			// Create an instance of InputStreamReader to read from the InputStream -- we specify
			// the encoding to make sure non-English characters are handled appropriately
			InputStreamReader isr = new InputStreamReader(iS, "UTF-8");

			// Use a buffered reader to read the file line by line
			BufferedReader bR = new BufferedReader(isr);

			// Use a StringBuilder to contruct the text
			StringBuilder sB = new StringBuilder();

			// Prepare an empty String to read each line into
			String line;

			// Keep reading lines while there are still some left to read
			while ((line = bR.readLine()) != null)
			{
				// Append the line to the StringBuilder; line breaks are not kept
				sB.append(line);
			}

			System.gc();

			bR.close();
			isr.close();

			// Return the StringBuilder's content as a String
			result = sB.toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// Either the full joined text or the initial empty string, never a partial read.
		return result;
	}

	/**
	 * Layout is title, Arabic, the chosen translations, each followed by a blank line, then the
	 * reference, which is always appended last.
	 */
	public static String buildDuaText(Dua dua)
	{
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(dua.getTitle());
		stringBuilder.append("\n\n");
		// Semicolons are stripped from the Arabic before it is shared.
		stringBuilder.append(dua.getArabic().replace(";", ""));
		stringBuilder.append("\n\n");

		// Same mapping as for kalmas, on the Rabbana key: 0 none, 1 English and Urdu, 2 English,
		// anything else Urdu. Case 0 appends nothing, so the reference follows the Arabic
		// directly.
		int selectedTranslation = AppUtils.getIntPref(AppConstants.PrefKeys.prefTranslationRabbana, 1);

		if (selectedTranslation == 0)
		{
		}
		else if (selectedTranslation == 1)
		{
			stringBuilder.append(dua.getEnglishTranslation());
			stringBuilder.append("\n\n");
			stringBuilder.append(dua.getUrduTranslation());
			stringBuilder.append("\n\n");
		}
		else if (selectedTranslation == 2)
		{
			stringBuilder.append(dua.getEnglishTranslation());
			stringBuilder.append("\n\n");
		}
		else
		{
			stringBuilder.append(dua.getUrduTranslation());
			stringBuilder.append("\n\n");
		}

		stringBuilder.append(dua.getReference());

		return stringBuilder.toString();
	}

	/**
	 * Joins the Arabic of each supplication, each followed by one translation line when enabled.
	 * The caller's list is copied first, so removing its head leaves the caller's list unchanged.
	 */
	public static String buildListText(ArrayList<Supplication> mQunootsList)
	{
		// The first entry of the list is skipped
		List<Supplication> fList = new ArrayList<>(mQunootsList);
		// The list needs at least one entry, or this remove throws IndexOutOfBoundsException.
		fList.remove(0);

		// The mapping differs from the other builders: 0 means Arabic only, 1 means English, and
		// every other value, including 2, means Urdu.
		int selectedTranslation = AppUtils.getIntPref(AppConstants.PrefKeys.translationIndexQunoot, 1);

		StringBuilder stringBuilder = new StringBuilder();
		for (Supplication model : fList)
		{
			stringBuilder.append(model.getArabic()).append("\n");

			if (selectedTranslation != 0)
			{
				if (selectedTranslation == 1)
				{
					stringBuilder.append(model.getEnglish()).append("\n");
				}
				else
				{
					stringBuilder.append(model.getUrdu()).append("\n");
				}
			}
		}

		// Drops the final newline. With only one input entry the builder is empty and the length
		// minus one is -1, so at least two entries are required.
		return stringBuilder.substring(0, stringBuilder.length() - 1);
	}
}
