/*
 * Hosts a BrushLayer renderer inside a GlRenderView that it adds to the bound layout, and forwards
 * color, brush-style, touch and playback commands to them. bindLayout must run before
 * attachRenderer, because attachRenderer adds the view to binding.colorInGlRl. Methods that use
 * glView without a null check (resume, pause, touch, speed and seek) also need attachRenderer to
 * have run first. Each style method copies GlEffectInfo values into renderer fields and then calls
 * glView.refreshBrush so the view picks up the new brush.
 */
package app.diy;

import android.view.ViewGroup;

import app.task.ThreadPool;

import app.gl.filter.BrushLayer;
import app.gl.filter.GlRenderView;
import app.gl.filter.GlRenderListener;

import app.ads.ResultCallback;

import app.util.ColorUtil;

import app.assets.AppConfig;

import com.app.newziyou.aebn.SealShapeInfo;
import com.app.newziyou.bean.AreaItem;
import com.app.newziyou.aebn.GlEffectInfo;
import com.app.newziyou.bean.color.ColorConfig;
import com.app.newziyou.databinding.Zx633241241Binding;
import com.model.base.BaseApp;

public class FinishDrawController {

    public Zx633241241Binding binding;
    public GlRenderView glView;
    public BrushLayer renderer;

    /**
     * The renderer is stored before the view is built, so the renderer null checks elsewhere pass
     * once this method starts. The view goes in at child index 0, underneath any existing children
     * of colorInGlRl, and fills the parent.
     */
    public void attachRenderer(BrushLayer fbo, GlRenderListener listener) {
        this.renderer = fbo;
        this.glView = new GlRenderView(BaseApp.getActivity(), fbo, listener);
        binding.colorInGlRl.addView(glView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // convertBlueToAlpha on the renderer's own fileName runs as a task on ThreadPool, so
        // attachRenderer returns without waiting for it.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                fbo.convertBlueToAlpha(fbo.fileName);
            }
        });
    }

    public void bindLayout(Zx633241241Binding b) {
        this.binding = b;
    }

    /**
     * Does nothing before attachRenderer. Otherwise it calls releaseBase on the renderer.
     */
    public void finishRendering() {
        if (renderer == null) {
            return;
        }
        renderer.releaseBase();
    }

    public void resumeGlView() {
        glView.resumeRender();
    }

    public void pauseGlView() {
        glView.pauseRender();
    }

    /**
     * The selected color item comes from AppConfig. When a custom color is in use, that item's
     * childColor is overwritten with the hex string of the custom color value before it goes to
     * the renderer. refreshColor then lets the view show the new color.
     */
    public void applyColorInfo() {

        if (renderer != null) {
            ColorConfig.ColorInfoItemBean colorInfoItemBean = AppConfig.getInstance().getSelectedColorItem();
            if (AppConfig.getInstance().isUseCustomColor()) {
                colorInfoItemBean.childColor = ColorUtil.colorToHexString(AppConfig.getInstance().getCustomColorValue());
            }
            renderer.applyColorInfo(colorInfoItemBean);
            glView.refreshColor();
        }
    }

    public void sendGlTouch(AreaItem item, float x, float y) {
        glView.onAreaTouch(item, x, y);
    }

    /**
     * Returns false when no renderer is attached. Otherwise it returns
     * renderer.hasMultipleSteps().
     */
    public boolean isRendererReady() {
        if (renderer == null) {
            return false;
        }
        return renderer.hasMultipleSteps();
    }

    /**
     * Returns false when no renderer is attached. Otherwise it returns renderer.isShapeMode().
     */
    public boolean isRendererBusy() {
        if (renderer != null) {
            return renderer.isShapeMode();
        } else {
            return false;
        }
    }

    /**
     * Sets brushMode 0. The field mapping is crossed: sizeScale goes to scale, pixInterval goes to
     * sizeScale, and pixIntervalRandom goes to offset. applyBounceStyle (mode 2), applyRainStyle
     * (mode 3) and applyBurstStyle (mode 4) use the same mapping.
     */
    public void applyPlainStyle(GlEffectInfo style) {
        if (renderer != null) {
            renderer.brushMode = 0;
            renderer.scale = style.sizeScale;
            renderer.sizeScale = style.pixInterval;
            renderer.offset = style.pixIntervalRandom;
            renderer.penAssetPath = style.assetsGlPath;
            glView.refreshBrush();
        }
    }

    public void applyBounceStyle(GlEffectInfo style) {
        if (renderer != null) {
            renderer.brushMode = 2;
            renderer.scale = style.sizeScale;
            renderer.sizeScale = style.pixInterval;
            renderer.offset = style.pixIntervalRandom;
            renderer.penAssetPath = style.assetsGlPath;
            glView.refreshBrush();
        }
    }

    public void applyRainStyle(GlEffectInfo style) {
        if (renderer != null) {
            renderer.brushMode = 3;
            renderer.scale = style.sizeScale;
            renderer.sizeScale = style.pixInterval;
            renderer.offset = style.pixIntervalRandom;
            renderer.penAssetPath = style.assetsGlPath;
            glView.refreshBrush();
            // Rain style also re-applies the color info after the brush refresh, unlike the other
            // style methods.
            applyColorInfo();
        }
    }

    public void updateSealShape(SealShapeInfo sealShapeInfo) {
        // The seal shape replaces the pen asset only in brush mode 3, which is set by
        // applyRainStyle or by setMode(3). In any other mode the call does nothing.
        if (renderer != null && renderer.brushMode == 3) {
            renderer.penAssetPath = sealShapeInfo.sealShapePath;
            glView.refreshBrush();
        }
    }

    public void setParticleDensity(float value) {
        if (renderer != null) {
            // The value is multiplied by 20 and truncated, so 0.57 becomes 11. No refresh of the
            // view is requested here.
            renderer.brushRadius = (int) (value * 20);
        }
    }

    public void applyBurstStyle(GlEffectInfo style) {
        if (renderer != null) {
            renderer.brushMode = 4;
            renderer.scale = style.sizeScale;
            renderer.sizeScale = style.pixInterval;
            renderer.offset = style.pixIntervalRandom;
            renderer.penAssetPath = style.assetsGlPath;
            glView.refreshBrush();
        }
    }

    // 开始/暂停
    public void setGlSpeed(long timeMillis, float speed, boolean autoPlay) {
        // A true autoPlay starts playback through the view's helper, and a false one pauses it.
        if (autoPlay) {
            glView.getBaseGLViewHelper().play(new ResultCallback<Float>() {
                @Override
                public void onResult(Float result) {

                }
            });
        } else {
            glView.getBaseGLViewHelper().pause(new ResultCallback<Float>() {
                @Override
                public void onResult(Float result) {

                }
            });
        }
    }

    // 拖动快进/后退
    public void seekGlTime(long timeMillis, float speed, boolean autoPlay) {
        // With autoPlay the seek keeps the given speed. Without it the seek lands on timeMillis
        // with speed 0.
        if (autoPlay) {
            glView.getBaseGLViewHelper().seekTo(timeMillis, speed, new ResultCallback<Float>() {
                @Override
                public void onResult(Float result) {

                }
            });
        } else {
            glView.getBaseGLViewHelper().seekTo(timeMillis, 0.0F, new ResultCallback<Float>() {
                @Override
                public void onResult(Float result) {

                }
            });
        }

    }

    /**
     * Sets brushMode directly, with no refresh of the view. updateSealShape reads this value.
     */
    public void setMode(int mode) {
        if (renderer != null) {
            renderer.brushMode = mode;
        }
    }

    public void stopGlRendering() {
        // A renderer exists only after attachRenderer, which creates glView right after it. Before
        // that the call does nothing.
        if (renderer == null) {
            return;
        }
        glView.getBaseGLViewHelper().stop();
    }

}
