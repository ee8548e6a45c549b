// Stand-in for Minecraft's GuiGraphics: a pose stack, scissor stack and colour; every draw call is recorded (nothing is rasterised).
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    private final Deque<int[]> scissorStack = new ArrayDeque<>();
    /** Every draw call, one line each: "fill x1,y1,x2,y2 #argb", "text 'abc' x,y #rgb", "blit id x,y wxh", "item id x,y", "tooltip [..] x,y". */
    public final List<String> drawn = new ArrayList<>();
    /** Only the text drawn (strings, components, tooltips), in order. */
    public final List<String> strings = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource == null ? new MultiBufferSource.BufferSource() : bufferSource;
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    public void flush() {
        bufferSource.endBatch();
    }

    public void setColor(float red, float green, float blue, float alpha) {
        RenderSystem.setShaderColor(red, green, blue, alpha);
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        int[] rect = {minX, minY, maxX, maxY};
        int[] top = scissorStack.peekLast();
        if (top != null) {
            rect = new int[] {Math.max(minX, top[0]), Math.max(minY, top[1]), Math.min(maxX, top[2]), Math.min(maxY, top[3])};
        }
        scissorStack.addLast(rect);
    }

    public void disableScissor() {
        if (scissorStack.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissorStack.removeLast();
    }

    public boolean containsPointInScissor(int x, int y) {
        int[] top = scissorStack.peekLast();
        return top == null || (x >= top[0] && x < top[2] && y >= top[1] && y < top[3]);
    }

    public void hLine(int minX, int maxX, int y, int color) {
        if (maxX < minX) {
            int t = minX;
            minX = maxX;
            maxX = t;
        }
        fill(minX, y, maxX + 1, y + 1, color);
    }

    public void vLine(int x, int minY, int maxY, int color) {
        if (maxY < minY) {
            int t = minY;
            minY = maxY;
            maxY = t;
        }
        fill(x, minY + 1, x + 1, maxY, color);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        fill(minX, minY, maxX, maxY, 0, color);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int z, int color) {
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

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text, (float) x, (float) y, color, dropShadow);
    }

    public int drawString(Font font, String text, float x, float y, int color, boolean dropShadow) {
        if (text == null) return 0;
        return text(text, font.width(text), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text, (float) x, (float) y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, float x, float y, int color, boolean dropShadow) {
        return text(plain(text), font.width(text), x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return text(text.getString(), font.width(text), x, y, color, dropShadow);
    }

    public void drawWordWrap(Font font, FormattedText text, int x, int y, int lineWidth, int color) {
        for (FormattedCharSequence line : font.split(text, lineWidth)) {
            drawString(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }

    private int text(String text, int width, float x, float y, int color, boolean dropShadow) {
        strings.add(text);
        drawn.add("text '" + text + "' " + (int) x + "," + (int) y + " #" + Integer.toHexString(color));
        return (int) x + width + (dropShadow ? 1 : 0);
    }

    static String plain(FormattedCharSequence text) {
        StringBuilder sb = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            sb.appendCodePoint(codePoint);
            return true;
        });
        return sb.toString();
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, int uOffset, int vOffset, int uWidth, int vHeight) {
        blit(atlasLocation, x, y, 0, (float) uOffset, (float) vOffset, uWidth, vHeight, 256, 256);
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, int blitOffset, float uOffset, float vOffset, int uWidth, int vHeight,
            int textureWidth, int textureHeight) {
        blit(atlasLocation, x, y, uWidth, vHeight, uOffset, vOffset, uWidth, vHeight, textureWidth, textureHeight);
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, float uOffset, float vOffset, int width, int height, int textureWidth,
            int textureHeight) {
        blit(atlasLocation, x, y, width, height, uOffset, vOffset, width, height, textureWidth, textureHeight);
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, int width, int height, float uOffset, float vOffset, int uWidth,
            int vHeight, int textureWidth, int textureHeight) {
        drawn.add("blit " + atlasLocation + " " + x + "," + y + " " + width + "x" + height + " uv " + uOffset + "," + vOffset + " "
                + uWidth + "x" + vHeight + " of " + textureWidth + "x" + textureHeight);
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        drawn.add("sprite " + sprite + " " + x + "," + y + " " + width + "x" + height);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        drawn.add("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + x + "," + y);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        renderTooltip(font, List.of(text.getVisualOrderText()), mouseX, mouseY);
    }

    public void renderComponentTooltip(Font font, List<Component> tooltipLines, int mouseX, int mouseY) {
        renderTooltip(font, tooltipLines.stream().map(Component::getVisualOrderText).toList(), mouseX, mouseY);
    }

    public void renderTooltip(Font font, List<? extends FormattedCharSequence> tooltipLines, int mouseX, int mouseY) {
        List<String> lines = tooltipLines.stream().map(GuiGraphics::plain).toList();
        strings.addAll(lines);
        drawn.add("tooltip " + lines + " " + mouseX + "," + mouseY);
    }
}
