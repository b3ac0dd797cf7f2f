// Stand-in for Minecraft's GuiGraphics (the host is not rebuilt here): nothing is drawn; each text, blit and fill
// is recorded as one line, in screen coordinates after the pose, and clipped away when outside the scissor.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> log = new ArrayList<>();
    /** Scissor rectangles {x1, y1, x2, y2}, each already intersected with the one below. */
    private final Deque<int[]> scissors = new ArrayDeque<>();

    /** Internal: a frame's recorder. */
    public GuiGraphics() {
    }

    /** Internal: what this frame drew, one line per text, blit or fill, in drawing order. */
    public List<String> log() {
        return log;
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        int[] r = rect(x1, y1, x2, y2);
        if (r != null && (color >>> 24) != 0)
            log.add("fill " + r[0] + "," + r[1] + ".." + r[2] + "," + r[3] + " " + hex(color));
    }

    /** Recorded as a fill with both colours (top..bottom). */
    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        int[] r = rect(x1, y1, x2, y2);
        if (r != null && ((colorFrom >>> 24) != 0 || (colorTo >>> 24) != 0))
            log.add("fill " + r[0] + "," + r[1] + ".." + r[2] + "," + r[3] + " " + hex(colorFrom) + ".." + hex(colorTo));
    }

    /** Batched drawing needs no flush here: the runnable just runs. */
    @Deprecated
    public void drawManaged(Runnable drawer) {
        drawer.run();
    }

    /** The shader colour only tints pixels, which are not produced here. */
    public void setColor(float red, float green, float blue, float alpha) {
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        int[] area = {Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2)};
        int[] outer = scissors.peekLast();
        if (outer != null)
            area = new int[] {Math.max(area[0], outer[0]), Math.max(area[1], outer[1]), Math.min(area[2], outer[2]), Math.min(area[3], outer[3])};
        scissors.addLast(area);
    }

    public void disableScissor() {
        if (scissors.pollLast() == null)
            throw new IllegalStateException("Scissor stack underflow");
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text, (float) x, (float) y, color, dropShadow);
    }

    public int drawString(Font font, @Nullable String text, float x, float y, int color, boolean dropShadow) {
        if (text == null)
            return 0;
        int width = font.width(text);
        if (!text.isEmpty()) {
            float[] a = pose.transform(x, y);
            float[] b = pose.transform(x + width, y + 9);
            if (visible(a[0], a[1], b[0], b[1]))
                log.add("text \"" + text + "\" at " + Math.round(a[0]) + "," + Math.round(a[1]) + " color " + hex(textColor(color)));
        }
        return (int) x + width + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), (float) x, (float) y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, Font.plain(text), (float) x, (float) y, color, dropShadow);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        recordBlit(texture, x, y, width, height, u, v);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight,
            int textureWidth, int textureHeight) {
        recordBlit(texture, x, y, width, height, u, v);
    }

    /** The source corner (u,v) is added only when it is not the texture's top-left, e.g. a button's hovered frame. */
    private void recordBlit(ResourceLocation texture, int x, int y, int width, int height, float u, float v) {
        int[] r = rect(x, y, x + width, y + height);
        if (r != null)
            log.add("blit " + texture + " at " + r[0] + "," + r[1] + " size " + (r[2] - r[0]) + " x " + (r[3] - r[1])
                    + (u != 0 || v != 0 ? " from " + Math.round(u) + "," + Math.round(v) : ""));
    }

    /** The screen rectangle of a local one after the pose (corners sorted), or null when empty or clipped away. */
    @Nullable
    private int[] rect(int x1, int y1, int x2, int y2) {
        float[] a = pose.transform(x1, y1);
        float[] b = pose.transform(x2, y2);
        int[] r = {Math.round(Math.min(a[0], b[0])), Math.round(Math.min(a[1], b[1])), Math.round(Math.max(a[0], b[0])), Math.round(Math.max(a[1], b[1]))};
        return r[0] < r[2] && r[1] < r[3] && visible(r[0], r[1], r[2], r[3]) ? r : null;
    }

    private boolean visible(float x1, float y1, float x2, float y2) {
        int[] s = scissors.peekLast();
        return s == null || (Math.max(x1, x2) > s[0] && Math.min(x1, x2) < s[2] && Math.max(y1, y2) > s[1] && Math.min(y1, y2) < s[3]);
    }

    /** As the real font does, a colour with (almost) no alpha is drawn opaque. */
    private static int textColor(int color) {
        return (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
