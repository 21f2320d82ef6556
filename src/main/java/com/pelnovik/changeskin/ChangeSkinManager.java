/*
 * Sets backgrounds, images and side images on views, taking each picture either from the app's
 * drawable resources or from an image file under Constant.SKIN_DIR. The constructor first unpacks
 * the myskin.zip asset into that directory, so the skin files are only there once an instance has
 * been built. Each setter makes the same choice. A theme of 0 uses resources. Otherwise it stores
 * the package name with Constant.setAppSkin and reads the skin back. A non-empty value that
 * differs from the package name selects resources; any other value selects files, decoded by
 * SkinManager.createDrawableByPath into a soft-reference bitmap cache.
 */
package com.pelnovik.changeskin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvator.tky.R;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ChangeSkinManager {
	public boolean isopen = false;//默认为关闭状态
	Context context;
	/**
	 * This map is static, so all instances share it, but each constructor call replaces it with an
	 * empty map. Bitmaps cached before that are no longer found and are decoded again. The values
	 * are soft references, so the garbage collector may clear a bitmap under memory pressure, and
	 * SkinManager then decodes it again on the next lookup.
	 */
	private static Map<String, SoftReference<Bitmap>> imageCache;
	/**
	 * This is the asset name and also the file name used under Constant.SKIN_DIR while unpacking.
	 * The skin paths passed to the setters are appended straight after Constant.SKIN_DIR with no
	 * separator added.
	 */
	public String skinPath_zip = "myskin.zip";
	public ChangeSkinManager(Context context){
		this.context = context;
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
		// The lock is the string held by skinPath_zip. A string literal is interned, so every
		// instance locks the same object, and constructions running at the same time unzip one
		// after another.
		synchronized (skinPath_zip) {
			try {
				//解压从assets读取的zip文件
				ZipUtil.unZip(context.getAssets().open(skinPath_zip), Constant.SKIN_DIR + skinPath_zip, Constant.SKIN_DIR);
			} catch (IOException e) {
				// A missing or unreadable asset is only logged and the object is still built.
				// Later lookups may then find no file, in which case createDrawableByPath returns
				// null and the view gets no drawable for that case.
				e.printStackTrace();
			}
		}
	}
	/**
	 * 加载皮肤
	 * @param img 要改变背景的View
	 * @param theme 为0时使用资源图片
	 * @param noCheckedRes 背景图片的Id
	 * @param noCheckedPath 皮肤目录下背景图片的路径
	 */
	public void changeSkin(View img, int theme, int noCheckedRes, String noCheckedPath) {
		// With theme 0 the skin setting is neither written nor read, and the resource id is used
		// directly.
		if (theme != 0) {
			// The skin value is written and then read back on every call, so the branch below
			// depends on what Constant.getAppSkin returns after this write.
			Constant.setAppSkin(context, context.getPackageName());
			String appSkin = Constant.getAppSkin(context);
			// A non-empty skin name other than this package name selects the bundled resource. An
			// empty name, or the package name itself compared without regard to case, selects the
			// file under SKIN_DIR.
			if (!StringUtils.isNull(appSkin) && !appSkin.equalsIgnoreCase(context.getPackageName())) {
				img.setBackgroundResource(noCheckedRes);
			} else {
				// The file path is SKIN_DIR with noCheckedPath appended. If decoding fails, the
				// drawable is null and the view's background is cleared.
				img.setBackgroundDrawable(SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + noCheckedPath));
			}
		} else {

			img.setBackgroundResource(noCheckedRes);
		}
	}
	
	/**
	 * 改变资源文件
	 * @param img
	 * @param theme
	 * @param noCheckedRes
	 * @param noChechkedPath
	 */
	public void changeImageSkin(ImageView img, int theme, int noCheckedRes, String noChechkedPath) {
		// This makes the same choice as changeSkin, but it sets the ImageView's content image
		// rather than its background.
		if (theme != 0) {
			Constant.setAppSkin(context, context.getPackageName());
			String appSkin = Constant.getAppSkin(context);
			if (!StringUtils.isNull(appSkin) && !appSkin.equalsIgnoreCase(context.getPackageName())) {
				img.setImageResource(noCheckedRes);
			} else {
				// A null drawable, from a missing or undecodable file, leaves the ImageView with
				// no image.
				img.setImageDrawable(SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + noChechkedPath));
			}
		} else {

			img.setImageResource(noCheckedRes);
		}
	}
	/**
	 * 设置正常、按下状态的背景
	 * @param img
	 * @param theme
	 * @param noCheckedRes
	 * @param checkedRes
	 * @param noChechkedPath
	 * @param CheckedPath
	 */
	public void stateListDrawable(TextView img, int theme, int noCheckedRes, int checkedRes, String noChechkedPath, String CheckedPath) {

		// A StateListDrawable shows the first entry, in the order added, whose state spec matches
		// the view's current states. So the order of the addState calls below decides which
		// picture wins when more than one spec matches.
		StateListDrawable drawable = new StateListDrawable();
		if (theme != 0) {
			Constant.setAppSkin(context, context.getPackageName());
			String appSkin = Constant.getAppSkin(context);
			if (!StringUtils.isNull(appSkin) && !appSkin.equalsIgnoreCase(context.getPackageName())) {
				// The normal entry requires "not pressed" and the pressed entry requires
				// "pressed", so exactly one of the two matches at any moment.
				drawable.addState(new int[] { -android.R.attr.state_pressed }, context.getResources().getDrawable(noCheckedRes));
				drawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(checkedRes));
			} else {
				// In the file branch, the normal entry needs both state_single and state_pressed
				// to be absent, which is one condition more than the resource branches. The
				// pressed entry still needs only state_pressed.
				drawable.addState(new int[] { -android.R.attr.state_single, -android.R.attr.state_pressed }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + noChechkedPath));
				drawable.addState(new int[] { android.R.attr.state_pressed }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + CheckedPath));
			}
		} else {

			drawable.addState(new int[] { -android.R.attr.state_pressed }, context.getResources().getDrawable(noCheckedRes));
			drawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(checkedRes));
		}
		// One drawable holds both pictures, and the view switches between them itself when its
		// pressed state changes, without another call here.
		img.setBackgroundDrawable(drawable);
	}
	
	/**
	 * 设置按钮左边的图片，右边显示箭头
	 * @param btn
	 * @param theme
	 * @param noCheckedRes
	 * @param noChechkedPath
	 */
	public void buttonDrawableLeft(Button btn, int theme, int noCheckedRes, String noChechkedPath) {

		// This drawable holds the skinnable left image, and drawableRigth holds the fixed arrow.
		StateListDrawable drawable = new StateListDrawable();
		StateListDrawable drawableRigth = new StateListDrawable();
		if (theme != 0) {
			Constant.setAppSkin(context, context.getPackageName());
			String appSkin = Constant.getAppSkin(context);
			if (!StringUtils.isNull(appSkin) && !appSkin.equalsIgnoreCase(context.getPackageName())) {
				// An empty state spec matches every state, so this single entry is shown whatever
				// the button's pressed or checked state.
				drawable.addState(new int[] {}, context.getResources().getDrawable(noCheckedRes));
			} else {
				drawable.addState(new int[] {}, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + noChechkedPath));
			}
		} else {

			drawable.addState(new int[] {}, context.getResources().getDrawable(noCheckedRes));
		}
		// The right arrow always comes from R.drawable.arrow_right, whatever the theme or skin, so
		// only the left image follows the skin.
		drawableRigth.addState(new int[] {}, context.getResources().getDrawable(R.drawable.arrow_right));
		// Each drawable is sized to its own intrinsic width and height, and the arguments are in
		// the order left, top, right, bottom. The null top and bottom arguments clear anything set
		// there before.
		btn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, drawableRigth, null);
	}
	
	/**
	 * 设置选中、正常状态的背景
	 * @param img
	 * @param theme
	 * @param noCheckedRes
	 * @param checkedRes
	 * @param noChechkedPath
	 * @param CheckedPath
	 */
	public void stateListDrawableCheck(TextView img, int theme, int noCheckedRes, int checkedRes, String noChechkedPath, String CheckedPath) {

		// This is the checked/normal counterpart of stateListDrawable: its entries switch on
		// state_checked instead of state_pressed, and the result becomes the background.
		StateListDrawable drawable = new StateListDrawable();
		if (theme != 0) {
			Constant.setAppSkin(context, context.getPackageName());
			String appSkin = Constant.getAppSkin(context);
			if (!StringUtils.isNull(appSkin) && !appSkin.equalsIgnoreCase(context.getPackageName())) {
				// Under a non-zero theme, both branches add the state_single condition to the
				// normal entry. The theme-0 branch below requires only "not checked".
				drawable.addState(new int[] { -android.R.attr.state_single, -android.R.attr.state_checked }, context.getResources().getDrawable(noCheckedRes));
				drawable.addState(new int[] { android.R.attr.state_checked }, context.getResources().getDrawable(checkedRes));
			} else {
				drawable.addState(new int[] { -android.R.attr.state_single, -android.R.attr.state_checked }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + noChechkedPath));
				drawable.addState(new int[] { android.R.attr.state_checked }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + CheckedPath));
			}
		} else {

			drawable.addState(new int[] { -android.R.attr.state_checked }, context.getResources().getDrawable(noCheckedRes));
			drawable.addState(new int[] { android.R.attr.state_checked }, context.getResources().getDrawable(checkedRes));
		}
		img.setBackgroundDrawable(drawable);
	}
	
	/**
	 * 图片按钮的按下、正常背景
	 * @param img
	 * @param theme
	 * @param noCheckedRes
	 * @param checkedRes
	 * @param noChechkedPath
	 * @param CheckedPath
	 */
	public void stateListDrawableImageButtonCheck(ImageButton img, int theme, int noCheckedRes, int checkedRes, String noChechkedPath, String CheckedPath) {

		// This applies the same pressed/normal pair as stateListDrawable, but to an ImageButton's
		// background, so the image set on the button stays as it is.
		StateListDrawable drawable = new StateListDrawable();
		if (theme != 0) {
			Constant.setAppSkin(context, context.getPackageName());
			String appSkin = Constant.getAppSkin(context);
			if (!StringUtils.isNull(appSkin) && !appSkin.equalsIgnoreCase(context.getPackageName())) {
				// Under a non-zero theme, both branches require state_single to be absent for the
				// normal entry. The theme-0 branch below does not.
				drawable.addState(new int[] { -android.R.attr.state_single, -android.R.attr.state_pressed }, context.getResources().getDrawable(noCheckedRes));
				drawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(checkedRes));
			} else {
				drawable.addState(new int[] { -android.R.attr.state_single, -android.R.attr.state_pressed }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + noChechkedPath));
				drawable.addState(new int[] { android.R.attr.state_pressed }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + CheckedPath));
			}
		} else {

			drawable.addState(new int[] { -android.R.attr.state_pressed }, context.getResources().getDrawable(noCheckedRes));
			drawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(checkedRes));
		}
		img.setBackgroundDrawable(drawable);
	}
	
	/**
	 * 设置RadioButton上方的图片（正常、选中）
	 * 
	 * @param gridView
	 * @param theme
	 * @param noCheckedRes
	 * @param checkedRes
	 * @param noChechkedPath
	 * @param CheckedPath
	 */
	public void stateListDrawableRadioButtonCheck(RadioButton gridView, int theme, int noCheckedRes, int checkedRes, String noChechkedPath, String CheckedPath) {

		// Radio-button variant: its entries switch on state_checked and the result is placed above
		// the text.
		StateListDrawable drawable = new StateListDrawable();
		if (theme != 0) {
			Constant.setAppSkin(context, context.getPackageName());
			String appSkin = Constant.getAppSkin(context);
			if (!StringUtils.isNull(appSkin) && !appSkin.equalsIgnoreCase(context.getPackageName())) {
				drawable.addState(new int[] { -android.R.attr.state_checked }, context.getResources().getDrawable(noCheckedRes));
				drawable.addState(new int[] { android.R.attr.state_checked }, context.getResources().getDrawable(checkedRes));
			} else {
				// Only this file branch adds the state_single condition. The resource branch above
				// and the theme-0 branch below match on checked alone.
				drawable.addState(new int[] { -android.R.attr.state_single, -android.R.attr.state_checked }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + noChechkedPath));
				drawable.addState(new int[] { android.R.attr.state_checked }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + CheckedPath));
			}
		} else {

			drawable.addState(new int[] { -android.R.attr.state_checked }, context.getResources().getDrawable(noCheckedRes));
			drawable.addState(new int[] { android.R.attr.state_checked }, context.getResources().getDrawable(checkedRes));
		}
		// The null left, right and bottom arguments clear any drawables on those sides, so only
		// the top image remains.
		gridView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}
	
	/**
	 * 设置RadioButton上方的图片（正常、选中、按下）
	 * 
	 * @param gridView
	 * @param theme
	 * @param noCheckedRes
	 * @param checkedRes
	 * @param defCheckedRes
	 * @param noChechkedPath
	 * @param CheckedPath
	 * @param defCheckedPath
	 */
	public void stateListDrawableMoreRadioButtonCheck(RadioButton gridView, int theme, int noCheckedRes, int checkedRes, int defCheckedRes, String noChechkedPath, String CheckedPath, String defCheckedPath) {

		// There are three entries, and the pressed entry is added first so that it wins over both
		// checked entries. For example, a checked radio button being touched shows defCheckedRes
		// (or defCheckedPath) and not checkedRes; once it is released, the checked image returns.
		StateListDrawable drawable = new StateListDrawable();
		if (theme != 0) {
			Constant.setAppSkin(context, context.getPackageName());
			String appSkin = Constant.getAppSkin(context);
			if (!StringUtils.isNull(appSkin) && !appSkin.equalsIgnoreCase(context.getPackageName())) {
				drawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(defCheckedRes));
				drawable.addState(new int[] { -android.R.attr.state_checked }, context.getResources().getDrawable(noCheckedRes));
				drawable.addState(new int[] { android.R.attr.state_checked }, context.getResources().getDrawable(checkedRes));
			} else {
				// The file branch keeps the same order, pressed first, so a press overrides the
				// checked and unchecked images here too.
				drawable.addState(new int[] { android.R.attr.state_pressed }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + defCheckedPath));
				drawable.addState(new int[] { -android.R.attr.state_single, -android.R.attr.state_checked }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + noChechkedPath));
				drawable.addState(new int[] { android.R.attr.state_checked }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + CheckedPath));
			}
		} else {

			drawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(defCheckedRes));
			drawable.addState(new int[] { -android.R.attr.state_checked }, context.getResources().getDrawable(noCheckedRes));
			drawable.addState(new int[] { android.R.attr.state_checked }, context.getResources().getDrawable(checkedRes));
		}
		gridView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}
	/**
	 * 设置按钮的背景（正常 按下）
	 * 
	 * @param btn
	 * @param theme
	 * @param noCheckedRes
	 * @param checkedRes
	 * @param noChechkedPath
	 * @param CheckedPath
	 */
	public void stateListDrawableButtonState_pressed(Button btn, int theme, int noCheckedRes, int checkedRes, String noChechkedPath, String CheckedPath) {

		// Normal/pressed background for a Button. The entries match those of stateListDrawable, so
		// a skinned normal entry also needs state_single to be absent.
		StateListDrawable drawable = new StateListDrawable();

		if (theme != 0) {
			Constant.setAppSkin(context, context.getPackageName());
			String appSkin = Constant.getAppSkin(context);
			if (!StringUtils.isNull(appSkin) && !appSkin.equalsIgnoreCase(context.getPackageName())) {
				drawable.addState(new int[] { -android.R.attr.state_pressed }, context.getResources().getDrawable(noCheckedRes));
				drawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(checkedRes));
			} else {
				drawable.addState(new int[] { -android.R.attr.state_single, -android.R.attr.state_pressed }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + noChechkedPath));
				drawable.addState(new int[] { android.R.attr.state_pressed }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + CheckedPath));
			}
		} else {

			drawable.addState(new int[] { -android.R.attr.state_pressed }, context.getResources().getDrawable(noCheckedRes));
			drawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(checkedRes));
		}
		// This replaces the button's whole background with the two-entry drawable.
		btn.setBackgroundDrawable(drawable);
	}
	/**
	 * 设置按钮左边的图片（正常 按下 ）
	 * 
	 * @param btn
	 * @param theme
	 * @param noCheckedRes
	 * @param checkedRes
	 * @param noChechkedPath
	 * @param CheckedPath
	 */
	public void stateListDrawableLeftButtonState_pressed(Button btn, int theme, int noCheckedRes, int checkedRes, String noChechkedPath, String CheckedPath) {

		// This builds the same normal/pressed pair as the button background method, but it is
		// placed to the left of the text.
		StateListDrawable drawable = new StateListDrawable();
		if (theme != 0) {
			Constant.setAppSkin(context, context.getPackageName());
			String appSkin = Constant.getAppSkin(context);
			if (!StringUtils.isNull(appSkin) && !appSkin.equalsIgnoreCase(context.getPackageName())) {
				drawable.addState(new int[] { -android.R.attr.state_pressed }, context.getResources().getDrawable(noCheckedRes));
				drawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(checkedRes));
			} else {
				drawable.addState(new int[] { -android.R.attr.state_single, -android.R.attr.state_pressed }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + noChechkedPath));
				drawable.addState(new int[] { android.R.attr.state_pressed }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + CheckedPath));
			}
		} else {

			drawable.addState(new int[] { -android.R.attr.state_pressed }, context.getResources().getDrawable(noCheckedRes));
			drawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(checkedRes));
		}
		// Only the left drawable is set. Passing null clears the top, right and bottom drawables,
		// including any arrow that buttonDrawableLeft placed on the right.
		btn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}
	
	/**
	 * 设置按钮上方的图片（正常 按下 ）
	 * 
	 * @param btn
	 * @param theme
	 * @param noCheckedRes
	 * @param checkedRes
	 * @param noChechkedPath
	 * @param CheckedPath
	 */
	public void stateListDrawableButtonButtomState_pressed(Button btn, int theme, int noCheckedRes, int checkedRes, String noChechkedPath, String CheckedPath) {

		// This uses the same normal/pressed pair, but it is placed above the text.
		StateListDrawable drawable = new StateListDrawable();
		if (theme != 0) {
			Constant.setAppSkin(context, context.getPackageName());
			String appSkin = Constant.getAppSkin(context);
			if (!StringUtils.isNull(appSkin) && !appSkin.equalsIgnoreCase(context.getPackageName())) {
				drawable.addState(new int[] { -android.R.attr.state_pressed }, context.getResources().getDrawable(noCheckedRes));
				drawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(checkedRes));
			} else {
				drawable.addState(new int[] { -android.R.attr.state_single, -android.R.attr.state_pressed }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + noChechkedPath));
				drawable.addState(new int[] { android.R.attr.state_pressed }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + CheckedPath));
			}
		} else {

			drawable.addState(new int[] { -android.R.attr.state_pressed }, context.getResources().getDrawable(noCheckedRes));
			drawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(checkedRes));
		}
		// Only the top drawable is set, and the other three sides are cleared.
		btn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}
	/**
	 * 设置按钮左边的图片（正常 选中）
	 * 
	 * @param btn
	 * @param theme
	 * @param noCheckedRes
	 * @param checkedRes
	 * @param noChechkedPath
	 * @param CheckedPath
	 */
	public void stateListDrawableLeftButtonCheck(Button btn, int theme, int noCheckedRes, int checkedRes, String noChechkedPath, String CheckedPath) {

		// Normal/checked variant for a Button's left image: its entries switch on state_checked,
		// so they only change if the button reports a checked state.
		StateListDrawable drawable = new StateListDrawable();
		if (theme != 0) {
			Constant.setAppSkin(context, context.getPackageName());
			String appSkin = Constant.getAppSkin(context);
			if (!StringUtils.isNull(appSkin) && !appSkin.equalsIgnoreCase(context.getPackageName())) {
				drawable.addState(new int[] { -android.R.attr.state_checked }, context.getResources().getDrawable(noCheckedRes));
				drawable.addState(new int[] { android.R.attr.state_checked }, context.getResources().getDrawable(checkedRes));
			} else {
				drawable.addState(new int[] { -android.R.attr.state_single, -android.R.attr.state_checked }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + noChechkedPath));
				drawable.addState(new int[] { android.R.attr.state_checked }, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + CheckedPath));
			}
		} else {

			drawable.addState(new int[] { -android.R.attr.state_checked }, context.getResources().getDrawable(noCheckedRes));
			drawable.addState(new int[] { android.R.attr.state_checked }, context.getResources().getDrawable(checkedRes));
		}
		// Only the left drawable is set, and any top, right or bottom drawables are removed.
		btn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	/**
	 * 设置TextView左边的图片（正常 选中）
	 * @param tv
	 * @param theme
	 * @param noCheckedRes
	 * @param checkedRes
	 * @param noChechkedPath
	 * @param CheckedPath
	 */
	public void stateListDrawableLeftTextView(TextView tv, int theme, int noCheckedRes, int checkedRes, String noChechkedPath, String CheckedPath) {
		
		// This is the same checked/normal choice for a plain TextView's left image. A view that
		// never reports state_checked keeps the normal entry.
		StateListDrawable drawable = new StateListDrawable();
		if (theme != 0) {
			Constant.setAppSkin(context, context.getPackageName());
			String appSkin = Constant.getAppSkin(context);
			if (!StringUtils.isNull(appSkin) && !appSkin.equalsIgnoreCase(context.getPackageName())) {
				drawable.addState(new int[]{-android.R.attr.state_checked}, context.getResources().getDrawable(noCheckedRes));
				drawable.addState(new int[]{android.R.attr.state_checked}, context.getResources().getDrawable(checkedRes));
			} else {
				drawable.addState(new int[]{-android.R.attr.state_single, -android.R.attr.state_checked}, SkinManager.createDrawableByPath(context, imageCache,  Constant.SKIN_DIR + noChechkedPath));
				drawable.addState(new int[]{android.R.attr.state_checked}, SkinManager.createDrawableByPath(context, imageCache, Constant.SKIN_DIR + CheckedPath));
			}
		} else {
			
			drawable.addState(new int[]{-android.R.attr.state_checked}, context.getResources().getDrawable(noCheckedRes));
			drawable.addState(new int[]{android.R.attr.state_checked}, context.getResources().getDrawable(checkedRes));
		}
		// This sets only the left image and clears the other three sides.
		tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}
}
