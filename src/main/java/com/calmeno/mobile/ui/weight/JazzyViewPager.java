/*
 * A ViewPager whose page transformer calls transform for each page on every scroll step. pos gives
 * the page's distance from the centre. transform first puts back every property it may change,
 * then applies the chosen effect. Standard applies nothing further, so pages simply slide.
 */
package com.calmeno.mobile.ui.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页带动画的ViewPager: each TransitionEffect turns, scales or moves the pages while they slide.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut, RotateUp, RotateDown, Accordion
    }

    private TransitionEffect effect = TransitionEffect.Standard;

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // true draws pages in reverse order.
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float pos) {
                transform(page, pos);
            }
        });
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    /** pos: -1 = one page to the left, 0 = shown, 1 = one page to the right. */
    private void transform(View page, float pos) {
        float w = page.getWidth(), h = page.getHeight(), off = Math.abs(pos);
        // The default pivot is the edge two neighbours share: the right edge of a page on the left
        // and the left edge of a page on the right.
        page.setPivotX(pos < 0 ? w : 0);
        page.setPivotY(h / 2);
        // Properties are reset on every call, so values left by another effect or an earlier
        // position do not stay on a reused page.
        page.setTranslationX(0);
        page.setRotation(0);
        page.setRotationX(0);
        page.setRotationY(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setAlpha(1);
        switch (effect) {
            case Tablet:
                page.setPivotX(w / 2);
                page.setRotationY(30 * pos);
                break;
            case CubeIn:
                page.setRotationY(-90 * pos);
                break;
            case CubeOut:
                page.setRotationY(90 * pos);
                break;
            case FlipVertical:
                // The translation cancels the slide so the page turns in place. The alpha hides it
                // once it passes half a turn. For example, pos 0.6 rotates it 108° and gives alpha
                // 0.
                page.setTranslationX(-w * pos);
                page.setRotationX(180 * pos);
                page.setAlpha(off < 0.5f ? 1 : 0);
                break;
            case FlipHorizontal:
                page.setTranslationX(-w * pos);
                page.setRotationY(180 * pos);
                page.setAlpha(off < 0.5f ? 1 : 0);
                break;
            case Stack:
                // Only the page on the right is held in place, while the page on the left slides
                // as usual.
                if (pos > 0) {
                    page.setTranslationX(-w * pos);
                }
                break;
            case ZoomIn:
            case ZoomOut:
                // For example, off 0.5 scales ZoomIn to 0.75 and ZoomOut to 1.25, around the page
                // centre.
                float s = effect == TransitionEffect.ZoomIn ? 1 - off / 2 : 1 + off / 2;
                page.setPivotX(w / 2);
                page.setScaleX(s);
                page.setScaleY(s);
                break;
            case RotateUp:
            case RotateDown:
                page.setPivotX(w / 2);
                page.setPivotY(effect == TransitionEffect.RotateUp ? 0 : h);
                // RotateUp turns around the top centre and RotateDown around the bottom centre. At
                // pos 1 they turn by -15° and 15°.
                page.setRotation((effect == TransitionEffect.RotateUp ? -15 : 15) * pos);
                break;
            case Accordion:
                // The page narrows toward the shared-edge pivot set above. For example, pos -0.25
                // gives scaleX 0.75, pinned at the right edge.
                page.setScaleX(1 - off);
                break;
            default:
                break;
        }
    }
}
