// Stand-in for Minecraft's GuiGraphics: a pose stack and scissor stack; every draw call is recorded (nothing is rasterised).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    private final Deque<int[]> scissorStack = new ArrayDeque<>();
    /** Every draw call, one line each: "fill x1,y1,x2,y2 #argb", "color r,g,b,a", "text 'abc' x,y #rgb", "blit id x,y wxh", "item id x,y", "tooltip [..] x,y". */
    public final List<String> drawn = new ArrayList<>();
    /** Only the text drawn (strings, components, tooltips), in order. */
    public final List<String> strings = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.bufferSource = bufferSource == null ? new MultiBufferSource.BufferSource() : bufferSource;
    }

    public PoseStack pose() { return pose; }
    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }
    /**
     * The game changes the shader colour here; this stub only records the call, so later draws are
     * unaffected.
     */
    public void setColor(float red, float green, float blue, float alpha) { drawn.add("color " + red + "," + green + "," + blue + "," + alpha); }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        int[] t = scissorStack.peekLast();
        scissorStack.addLast(t == null ? new int[] {minX, minY, maxX, maxY}
                : new int[] {Math.max(minX, t[0]), Math.max(minY, t[1]), Math.min(maxX, t[2]), Math.min(maxY, t[3])});
    }

    /**
     * Popping an empty stack throws NoSuchElementException from ArrayDeque here, whereas the
     * game's scissor stack throws IllegalStateException on underflow.
     */
    public void disableScissor() { scissorStack.removeLast(); }

    public boolean containsPointInScissor(int x, int y) {
        int[] t = scissorStack.peekLast();
        return t == null || (x >= t[0] && x < t[2] && y >= t[1] && y < t[3]);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        // Corners are recorded exactly as passed; the game swaps reversed corners before drawing,
        // so a fill with x1 greater than x2 is not normalised in this record.
        drawn.add("fill " + minX + "," + minY + "," + maxX + "," + maxY + " #" + Integer.toHexString(color));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        drawn.add("gradient " + x1 + "," + y1 + "," + x2 + "," + y2 + " #" + Integer.toHexString(colorFrom) + "->#" + Integer.toHexString(colorTo));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }
    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) { return text(text, font.width(text), x, y, color, dropShadow); }
    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return text(text.getString(), font.width(text), x, y, color, dropShadow);
    }

    private int text(String text, int width, int x, int y, int color, boolean dropShadow) {
        strings.add(text);
        drawn.add("text '" + text + "' " + x + "," + y + " #" + Integer.toHexString(color));
        return x + width + (dropShadow ? 1 : 0);
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, float uOffset, float vOffset, int width, int height, int textureWidth, int textureHeight) {
        blit(atlasLocation, x, y, width, height, uOffset, vOffset, width, height, textureWidth, textureHeight);
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, int width, int height, float uOffset, float vOffset, int uWidth, int vHeight,
            int textureWidth, int textureHeight) {
        drawn.add("blit " + atlasLocation + " " + x + "," + y + " " + width + "x" + height + " uv " + uOffset + "," + vOffset + " "
                + uWidth + "x" + vHeight + " of " + textureWidth + "x" + textureHeight);
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        drawn.add("sprite " + sprite + " " + x + "," + y + " " + width + "x" + height);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) drawn.add("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + x + "," + y);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        renderTooltip(font, List.of(text.getVisualOrderText()), mouseX, mouseY);
    }

    public void renderTooltip(Font font, List<? extends FormattedCharSequence> tooltipLines, int mouseX, int mouseY) {
        List<String> lines = tooltipLines.stream().map(GuiGraphics::plain).toList();
        strings.addAll(lines);
        drawn.add("tooltip " + lines + " " + mouseX + "," + mouseY);
    }

    private static String plain(FormattedCharSequence text) {
        StringBuilder sb = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            sb.appendCodePoint(codePoint);
            return true;
        });
        return sb.toString();
    }
}
