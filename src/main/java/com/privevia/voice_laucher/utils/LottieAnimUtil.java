/*
 * Plays Lottie animations stored in the assets folder, where each animation directory holds a
 * data.json and an images subfolder. startLottieAnim shows the view, loads and plays the JSON, and
 * installs an image delegate that loads frame images through getBitmap. Cancelling hides the view
 * and stops the animation, while pausing only stops it. Asset read failures are logged and give
 * null instead of an exception.
 */
package com.privevia.voice_laucher.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.privevia.assemble.utils.LogUtil;
import com.privevia.voice_laucher.VoiceApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：序列帧动画控制
 */
public class LottieAnimUtil {

    private static final String TAG = "LottieAnimUtil";

    public static void startLottieAnim(final LottieAnimationView lottieAnimationView, final String filePathInAsset, boolean loop) {
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.setAnimation(filePathInAsset + "/data.json");
        lottieAnimationView.playAnimation();
        lottieAnimationView.loop(loop);
        // Image names starting with public_ come from a shared folder. For directory anim/wave,
        // img_0.png resolves to anim/wave/images/img_0.png, while public_bg.png resolves to
        // lottie_animations/public_images/public_bg.png.
        lottieAnimationView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String path = filePathInAsset + "/images/" + asset.getFileName();
                if (asset.getFileName().startsWith("public_")) {
                    path = "lottie_animations/public_images/" + asset.getFileName();
                }
                return getBitmap(path);
            }
        });
    }

    /**
     * Accepts null, and unlike pauseLottieAnim it also hides the view.
     */
    public static void cancelLottieAnim(LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView != null) {
            lottieAnimationView.setVisibility(View.GONE);
            lottieAnimationView.cancelAnimation();
        }
    }

    public static void pauseLottieAnim(LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
        }
    }


    //从asset文件夹中读取Bitmap
    private static Bitmap getBitmap(String bitmapPathInAssets) {
        LogUtil.d("fetchBitmap int asset folder.");
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = VoiceApplication.getAppContext().getAssets().open(bitmapPathInAssets);
            // decodeStream gives null for data it cannot decode. A file that cannot be opened is
            // logged, and null is returned.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception ex) {
            LogUtil.d("fetchBitmap error : " + ex.getMessage());
            ex.printStackTrace();
        }
        return bitmap;
    }

    // 动画json存储读取
    private static JSONObject getAnimationJson(String dirname) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // Reads a JSON file from assets and joins its lines with no separator. This keeps the
            // JSON valid, since line breaks between tokens are only whitespace. Any read or parse
            // error gives null.
            InputStream is = VoiceApplication.getAppContext().getAssets().open(dirname);
            BufferedReader bf = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            return new JSONObject(stringBuilder.toString());
        } catch (IOException ex) {
            LogUtil.d("load animation json error: " + ex.getMessage());
            ex.printStackTrace();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
