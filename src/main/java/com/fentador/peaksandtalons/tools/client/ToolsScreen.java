/*
 * Shows tool picks grouped into category boxes inside a pannable, zoomable pane, under a header
 * with the point count, a progress bar, a team or solo line and an XP plate. Every frame reads
 * points, progress, unlocked ids, party and team from Tools.ClientState. Requests go to the server
 * as ToolsNetwork.Action packets: SYNC on open, the two XP submissions, OPEN_SKILLS from the side
 * tabs, and BUY. A left press inside the pane starts a drag and records the card under it. A
 * release after under 4 pixels of movement counts as a click, which arms that card for 4 seconds;
 * a second click sends the purchase. clampView picks the column count and zoom on its first call
 * and clamps the pan on every call, so it must run before any box positions are read.
 */
package com.fentador.peaksandtalons.tools.client;

import com.fentador.peaksandtalons.tools.ToolMods;
import com.fentador.peaksandtalons.tools.ToolMods.Cat;
import com.fentador.peaksandtalons.tools.ToolMods.Mod;
import com.fentador.peaksandtalons.tools.Tools;
import com.fentador.peaksandtalons.tools.ToolsNetwork;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

/** The in-world Tools screen: earn progress, spend Tool Points on picks. */
public class ToolsScreen extends Screen {

    /* ---- icons (tab style borrowed from the advancement window) ---- */
    public static final ItemStack TOOLS_ICON = new ItemStack(Items.IRON_PICKAXE);
    /**
     * Drawn on the leftmost side tab, which opens the Paths category.
     */
    private static final ItemStack PATHS_ICON = new ItemStack(Items.COMPASS);
    private static final ResourceLocation CLASS_ICON =
            ResourceLocation.fromNamespaceAndPath("skill_tree_rpgs", "textures/gui/icon.png");

    private static final ResourceLocation WINDOW =
            ResourceLocation.withDefaultNamespace("textures/gui/advancements/window.png");
    private static final ResourceLocation BACKDROP =
            ResourceLocation.fromNamespaceAndPath("peaksandtalons", "textures/gui/tools_bg.png");
    /**
     * Pixel size of tools_bg.png; passed as the texture size to blit and used by the cover-fit
     * crop in renderBackground.
     */
    private static final int BG_W = 1024, BG_H = 323;
    private static final ResourceLocation TAB = ResourceLocation.withDefaultNamespace("advancements/tab_above_middle");
    private static final ResourceLocation TAB_SELECTED = ResourceLocation.withDefaultNamespace("advancements/tab_above_middle_selected");
    private static final ResourceLocation TAB_LEFT = ResourceLocation.withDefaultNamespace("advancements/tab_above_left");

    /* ---- layout ---- */
    private static final int CARD_H = 28;
    /**
     * Id of the card armed by a first click, or null when none is armed; tick clears it once the
     * wall-clock time passes confirmUntil, in milliseconds.
     */
    private String confirm;
    private long confirmUntil;

    // pan and zoom; the column count is auto-fit on the first layout
    private float zoom = 1f;
    /**
     * Screen-pixel offset of the content origin from the pane's top-left corner, applied before
     * the zoom scale.
     */
    private double panX, panY;
    /**
     * False until clampView's first fit has chosen columns, zoom and a starting pan.
     */
    private boolean viewSet;
    private boolean dragging;
    /**
     * Sum of |dx| + |dy| in screen pixels since the press; small totals still count as a click.
     */
    private double dragged;
    /**
     * The card under the current press, or null when the press landed on empty pane space.
     */
    private Mod pressed;

    private Button xpLevel, xpAll;

    public ToolsScreen() {
        super(Component.literal("Tools"));
    }

    /**
     * The SYNC request carries an empty payload; because the screen reads ClientState every frame,
     * it shows whatever values the client already holds until they change.
     */
    public static void open() {
        Minecraft.getInstance().setScreen(new ToolsScreen());
        PacketDistributor.sendToServer(new ToolsNetwork.Action(ToolsNetwork.SYNC, ""));
    }

    /** The tab plate the advancement screen wears, with our icon on it. */
    public static void drawTab(GuiGraphics g, int x, boolean selected, ItemStack icon) {
        // An unselected tab at x 8 takes the left-edge sprite and any other unselected tab takes
        // the middle one; the icon at x + 6 centres a 16-pixel item on the 28-pixel plate.
        g.blitSprite(selected ? TAB_SELECTED : x == 8 ? TAB_LEFT : TAB, x, 8, 28, 32);
        g.renderItem(icon, x + 6, 17);
    }

    /* ---- frame, full body size like the advancement window ---- */
    private int left() { return 8; }
    /**
     * The frame is inset 8 pixels from the screen sides; its top at 36 lies inside the tab strip,
     * which runs from y 8 to 40.
     */
    private int right() { return width - 8; }
    private int top() { return 36; }
    private int bottom() { return height - 8; }
    /** Top of the pick pane, below the header row and its rule. */
    private int colsTop() { return top() + 64; }
    /**
     * Inner pane edges, 9 pixels inside the frame and 18 below its top.
     */
    private int il() { return left() + 9; }
    private int it() { return top() + 18; }
    private int ir() { return right() - 9; }
    private int ib() { return bottom() - 9; }

    // the XP plate: a third of the frame width, kept between 132 and 176
    private int xpW() { return Math.max(132, Math.min(176, (right() - left()) / 3)); }
    /**
     * Right-aligned 4 pixels inside the pane. On a 427-wide screen the frame is 411 wide, so xpW
     * is 137; on an 854-wide screen 838 / 3 = 279 is capped at 176.
     */
    private int xpL() { return ir() - 4 - xpW(); }

    @Override
    protected void init() {
        // the XP plate's two buttons, living inside it
        int bw = (xpW() - 12) / 2, by = it() + 20;
        // With xpW 176, bw is 82, so the buttons sit at xpL + 4 and xpL + 90 and leave a 4-pixel
        // margin on the right. At it() + 20 with height 16, they end inside the plate that
        // renderBackground draws from it() + 3 with height 38.
        xpLevel = addRenderableWidget(Button.builder(Component.literal("1 Level"),
                        b -> send(ToolsNetwork.XP_LEVEL, ""))
                .bounds(xpL() + 4, by, bw, 16)
                .tooltip(Tooltip.create(Component.literal("Turn one XP level into progress"))).build());
        xpAll = addRenderableWidget(Button.builder(Component.literal("All XP"),
                        b -> send(ToolsNetwork.XP_ALL, ""))
                .bounds(xpL() + 8 + bw, by, bw, 16)
                .tooltip(Tooltip.create(Component.literal("Turn all your XP into progress"))).build());
    }

    private static void send(int type, String data) {
        PacketDistributor.sendToServer(new ToolsNetwork.Action(type, data));
    }

    @Override
    public void tick() {
        // Both buttons stay disabled while the player has no whole levels and an empty partial
        // bar.
        LocalPlayer p = Minecraft.getInstance().player;
        boolean has = p != null && (p.experienceLevel > 0 || p.experienceProgress > 0f);
        xpLevel.active = has;
        xpAll.active = has;
        // Expiry is checked once per tick, so an armed card can outlast 4000 ms by up to one tick.
        if (confirm != null && System.currentTimeMillis() > confirmUntil) confirm = null;
    }

    /* ---- paint helpers ---- */

    /** The color scaled down, for outlines and carved rules that must not shout. */
    private static int dark(int rgb, float f) {
        // Forces full alpha and ignores the input alpha. Each channel is multiplied by f, so f
        // should stay between 0 and 1 to keep it within a byte. Example: 0x80C060 at 0.75 gives
        // 0xFF609048.
        return 0xFF000000 | ((int) (((rgb >> 16) & 0xFF) * f) << 16)
                | ((int) (((rgb >> 8) & 0xFF) * f) << 8) | (int) ((rgb & 0xFF) * f);
    }

    /** An outlined rectangle with a vertical gradient inside. */
    private static void plate(GuiGraphics g, int x, int y, int w, int h, int a, int b, int edge) {
        // The four edge fills stop one pixel short of each corner, so the corner pixels stay
        // unpainted; the inside runs from color a at the top to b at the bottom.
        g.fill(x + 1, y, x + w - 1, y + 1, edge);
        g.fill(x + 1, y + h - 1, x + w - 1, y + h, edge);
        g.fill(x, y + 1, x + 1, y + h - 1, edge);
        g.fill(x + w - 1, y + 1, x + w, y + h - 1, edge);
        g.fillGradient(x + 1, y + 1, x + w - 1, y + h - 1, a, b);
    }

    /** L-shaped bracket corners in a color. */
    private static void corners(GuiGraphics g, int x, int y, int w, int h, int c) {
        // Each corner is drawn as a 3 by 3 block of fills anchored on the outer edge; comparing p
        // against x and y picks which column and row face outward.
        for (int[] p : new int[][]{{x, y}, {x + w - 3, y}, {x, y + h - 3}, {x + w - 3, y + h - 3}}) {
            g.fill(p[0], p[1], p[0] + 3, p[1] + 1, c);
            g.fill(p[0] + (p[0] == x ? 0 : 2), p[1], p[0] + (p[0] == x ? 1 : 3), p[1] + 3, c);
            g.fill(p[0], p[1] + (p[1] == y ? 0 : 2), p[0] + 3, p[1] + (p[1] == y ? 1 : 3), c);
        }
    }

    /** A small diamond, the price mark. */
    private static void diamond(GuiGraphics g, int x, int y, int c) {
        // A vertical bar of 5, a 3 by 3 middle block and a horizontal bar of 5, all centred on (x,
        // y).
        g.fill(x, y - 2, x + 1, y + 3, c);
        g.fill(x - 1, y - 1, x + 2, y + 2, c);
        g.fill(x - 2, y, x + 3, y + 1, c);
    }

    /* ---- paint ---- */

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // Screen.render paints renderBackground and then the buttons, so the XP plate sits under
        // the buttons and everything drawn below lands on top of both.
        super.render(g, mx, my, pt); // widgets
        int l = left(), r = right(), t = top();

        // title and point count in the header corner
        g.drawString(font, "Tools", l + 8, t + 6, 0x404040, false);
        String ptsNum = String.valueOf(Tools.ClientState.points);
        String ptsLbl = "Tool Points: ";
        // The number ends 8 pixels inside the frame's right edge, and the label is placed directly
        // before it.
        int ptsX = r - 8 - font.width(ptsNum);
        g.drawString(font, ptsLbl, ptsX - font.width(ptsLbl), t + 6, 0x404040, false);
        g.drawString(font, ptsNum, ptsX, t + 6, 0x80FF20, true);

        int il = il();
        // progress toward the next point, beside the XP plate so both fit the header row
        int pl = il + 5, pr = xpL() - 8, py = it() + 6, ph = 11;
        // The bar is skipped when the space left of the XP plate is 40 pixels or less. pl, pr, py
        // and ph are still used later for the hover tooltip test.
        if (pr - pl > 40) {
            plate(g, pl - 1, py - 1, pr - pl + 2, ph + 2, 0xC0000000, 0xC0000000, 0xFF4A3C2A);
            // Progress is capped at 100 percent. Example: with progress 37 and pr - pl of 200, the
            // fill is 198 * 0.37 = 73 pixels.
            int fw = (int) ((pr - pl - 2) * Math.min(1f, Tools.ClientState.progress / 100f));
            if (fw > 0) g.fillGradient(pl + 1, py + 1, pl + 1 + fw, py + ph - 1, 0xFF9AE884, 0xFF4E9E3E);
            for (int i = 1; i < 10; i++) { // tick marks at every tenth
                // Integer division places the nine ticks evenly; with pr - pl of 200, tick 3 lands
                // at pl + 60.
                int tx = pl + (pr - pl) * i / 10;
                g.fill(tx, py + 1, tx + 1, py + ph - 1, 0x40000000);
            }
            MutableComponent lc = Component.literal(Tools.ClientState.progress + " / 100 to next Tool Point");
            // The full sentence needs 6 pixels of slack; otherwise the short "n/100" form is drawn
            // and scaled down as needed.
            if (font.width(lc) <= pr - pl - 6) {
                g.drawString(font, lc, (pl + pr - font.width(lc)) / 2, py + 2, 0xFFFFFFFF, true);
            } else {
                // narrow windows can't seat the sentence; a number still has to be here
                drawFit(g, Component.literal(Tools.ClientState.progress + "/100"), pl + 4, py + 2, pr - pl - 8);
            }
        }
        // team or solo status line
        drawFit(g, Tools.ClientState.party
                        ? Component.literal("Team " + Tools.ClientState.team + ": points are shared; price increases count double.").withStyle(ChatFormatting.AQUA)
                        : Component.literal("Solo. Make a team with /ftbteams party create to share Tool Points.").withStyle(ChatFormatting.GRAY),
                pl, it() + 22, pr - pl, 0xFFFFFF);

        // the XP plate's title and level; the plate itself is drawn with the background, under its buttons
        int xl = xpL(), xw = xpW();
        // The title sits at the plate's left; the level is right-aligned 5 pixels inside the
        // plate's right edge.
        g.drawString(font, Component.literal("Submit XP").withStyle(ChatFormatting.GOLD),
                xl + 5, it() + 8, 0xFFFFFF, true);
        LocalPlayer p = Minecraft.getInstance().player;
        if (p != null) {
            String lvl = "Level " + p.experienceLevel;
            g.drawString(font, lvl, xl + xw - 5 - font.width(lvl), it() + 8, 0x80FF20, true);
        }

        // the rule above the pick pane
        int sy = colsTop() - 4;
        // The left half fades in from transparent, and the right half is a solid rule at half
        // alpha.
        g.fillGradient(il + 4, sy, (l + r) / 2, sy + 1, 0x00C8A060, 0xFFC8A060); // fades in from left
        g.fill((l + r) / 2, sy, ir() - 4, sy + 1, 0x80C8A060);
        // Pane rectangle in screen pixels. clampView must run here, before any boxPos call,
        // because its first call sets perRow and it keeps the pan in range.
        int vl = il(), vt = colsTop(), vw = ir() - il(), vh = ib() - colsTop();
        clampView(vw, vh);
        // Content drawn after the translate and scale lands at pan + coordinate * zoom and is
        // clipped to the pane.
        g.enableScissor(vl, vt, vl + vw, vt + vh);
        PoseStack pose = g.pose();
        pose.pushPose();
        pose.translate(vl + panX, vt + panY, 0);
        pose.scale(zoom, zoom, 1f);
        // Inverse of that transform, giving the cursor in content coordinates. Example: vl 17,
        // panX 20, zoom 0.5 and mx 137 give (137 - 17 - 20) / 0.5 = 200.
        double wmx = (mx - vl - panX) / zoom, wmy = (my - vt - panY) / zoom;
        // Hover needs the real cursor inside the pane, so cards panned under the clipped area
        // never light up.
        boolean hot = mx >= vl && mx < vl + vw && my >= vt && my < vt + vh;
        List<FormattedCharSequence> tip = null;
        for (Cat c : Cat.values()) {
            int[] pos = boxPos(c);
            int bx = pos[0], by = pos[1], bh = boxHeight(c);
            // Offset shadow, the plate edged in the category color darkened to 75 percent, a
            // tinted header band fading down to row 18, then the carved rule under it.
            g.fill(bx + 3, by + 3, bx + BOX_W + 3, by + bh + 3, 0x70000000); // shadow
            plate(g, bx, by, BOX_W, bh, 0xF0221D18, 0xF0141110, dark(c.color, 0.75f));
            g.fillGradient(bx + 1, by + 1, bx + BOX_W - 1, by + 18, 0xB0000000 | (c.color & 0xFFFFFF), 0x30000000 | (c.color & 0xFFFFFF));
            g.fill(bx + 1, by + 18, bx + BOX_W - 1, by + 19, 0xFF000000 | c.color); // carved rule
            MutableComponent title = Component.literal(c.title).withStyle(ChatFormatting.BOLD);
            g.drawString(font, title, bx + (BOX_W - font.width(title)) / 2, by + 5, 0xFFFFFF, true);
            corners(g, bx, by, BOX_W, bh, 0xFF000000 | c.color);
            // Count of owned picks in this category; the tag is drawn only when it is above zero.
            int mine = ToolMods.picks(Tools.ClientState.unlocked, c);
            if (mine > 0) {
                String tag = mine + " picked";
                g.drawString(font, tag, bx + BOX_W - 6 - font.width(tag), by + bh - 11, 0x909090, false);
            }
            // Cards start 23 pixels below the box top and step by CARD_H, drawn 25 tall with a
            // 3-pixel gap. The last card ends 17 pixels above the box bottom, which leaves room
            // for the tag at bh - 11.
            int y = by + 23;
            for (Mod m : ToolMods.ALL) {
                if (m.cat() != c) continue;
                // The same rectangle is tested in mouseClicked, so the two must change together.
                boolean h = hot && wmx >= bx + 5 && wmx < bx + BOX_W - 5 && wmy >= y && wmy < y + CARD_H - 3;
                drawCard(g, m, bx + 5, y, BOX_W - 10, h);
                // If several cards pass the test, the last one drawn supplies the tooltip.
                if (h) tip = tooltip(m, BOX_W);
                y += CARD_H;
            }
        }
        // The pose is restored and the scissor dropped first, so the caption below is neither
        // zoomed nor clipped.
        pose.popPose();
        g.disableScissor();
        // a small caption in the pane's bottom-left corner
        MutableComponent help = Component.literal("Drag to move, scroll to zoom");
        pose.pushPose();
        // Drawn at 75 percent scale, 8 pixels above the pane's bottom edge.
        pose.translate(vl + 4, vt + vh - 8, 0);
        pose.scale(0.75f, 0.75f, 1f);
        g.drawString(font, help, 0, 0, 0x707070, false);
        pose.popPose();

        // Priority order: a hovered card, then the progress bar area, then each side tab.
        if (tip != null) {
            g.renderTooltip(font, tip, mx, my);
        } else if (mx >= pl && mx < pr && my >= py && my < py + ph) {
            // The progress area test uses pl, pr, py and ph even on windows too narrow to draw the
            // bar.
            List<FormattedCharSequence> t2 = new ArrayList<>();
            t2.add(Component.literal("Earning Tool Points").withStyle(ChatFormatting.GOLD).getVisualOrderText());
            t2.add(Component.literal("Advancement +10   Quest +20   Storyline quest +50").withStyle(ChatFormatting.GRAY).getVisualOrderText());
            t2.add(Component.literal("4 XP submitted = +1").withStyle(ChatFormatting.GRAY).getVisualOrderText());
            t2.add(Component.literal("100 progress = 1 Tool Point").withStyle(ChatFormatting.YELLOW).getVisualOrderText());
            g.renderTooltip(font, t2, mx, my);
        } else if (mx >= 8 && mx < 8 + 28 && my >= 8 && my < 8 + 32) {
            // tooltips for the two tabs into the other screens
            g.renderTooltip(font, Component.literal("Paths of Peaks and Talons"), mx, my);
        } else if (mx >= 40 && mx < 40 + 28 && my >= 8 && my < 8 + 32) {
            // Matches the second tab, drawn at x 40 and sized 28 by 32.
            g.renderTooltip(font, Component.literal("Class Skills"), mx, my);
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float pt) {
        // The unselected tabs are drawn before the frame so the frame overlaps them; the selected
        // Tools tab is drawn after it.
        super.renderBackground(g, mx, my, pt);
        // the Paths and Class Skills tabs
        drawTab(g, 8, false, PATHS_ICON);
        g.blitSprite(TAB, 40, 8, 28, 32);
        // The class icon is a plain 16 by 16 texture, so it is blitted whole rather than rendered
        // as an item.
        g.blit(CLASS_ICON, 46, 17, 0, 0, 16, 16, 16, 16);
        int l = left(), r = right(), t = top(), b = bottom();
        // the backdrop painted into the window's pane, cover-fit and centred
        int pl = il(), pt2 = it(), pr = ir(), pb = ib();
        int pw = pr - pl, ph = pb - pt2;
        // Cover-fit: the larger of the two ratios makes the image fill both axes, and the overflow
        // is cropped from the centre. Example: an 800 by 400 pane gives sc = 400 / 323, about
        // 1.238, a 646 by 323 source region and a left crop of 189 texels.
        float sc = Math.max((float) pw / BG_W, (float) ph / BG_H);
        int sw = Math.min(BG_W, Math.round(pw / sc)), sh = Math.min(BG_H, Math.round(ph / sc));
        g.blit(BACKDROP, pl, pt2, pw, ph, (BG_W - sw) / 2f, (BG_H - sh) / 2f, sw, sh, BG_W, BG_H);
        // Darkens the backdrop from top to bottom so the cards stand out.
        g.fillGradient(pl, pt2, pr, pb, 0x30000000, 0x70000000); // lift the print off the pane
        drawWindow(g, l, t, r, b);
        // the selected Tools tab, drawn last so it sits over the frame
        drawTab(g, 72, true, TOOLS_ICON);
        // the XP plate; its buttons sit inside it
        plate(g, xpL(), it() + 3, xpW(), 38, 0xD0241E16, 0xD018140F, 0xFF6E5838);
    }

    /** Frame and plates cut straight from the advancement window atlas. */
    private static void drawWindow(GuiGraphics g, int l, int t, int r, int b) {
        // The four 126 by 70 corners come straight from the atlas; the edges stretch 2-pixel
        // strips at u 125 and v 69 across the gaps. The frame needs to be at least 252 wide and
        // 140 tall, or the stretched parts get negative sizes.
        int w = r - l, h = b - t;
        g.blit(WINDOW, l, t, 0, 0, 126, 70, 256, 256); // the four case corners
        g.blit(WINDOW, r - 126, t, 126, 0, 126, 70, 256, 256);
        g.blit(WINDOW, l, b - 70, 0, 70, 126, 70, 256, 256);
        g.blit(WINDOW, r - 126, b - 70, 126, 70, 126, 70, 256, 256);
        g.blit(WINDOW, l + 126, t, w - 252, 70, 125, 0, 2, 70, 256, 256);
        g.blit(WINDOW, l + 126, b - 70, w - 252, 70, 125, 70, 2, 70, 256, 256);
        g.blit(WINDOW, l, t + 70, 126, h - 140, 0, 69, 126, 2, 256, 256);
        g.blit(WINDOW, r - 126, t + 70, 126, h - 140, 126, 69, 126, 2, 256, 256);
    }

    /** Draws the text, scaled down to fit maxW but never below half size. */
    private void drawFit(GuiGraphics g, Component c, int x, int y, int maxW) {
        drawFit(g, c, x, y, maxW, 0xFFFFFF);
    }

    /**
     * The scale is floored at 0.5, so text more than twice maxW still runs past it. The (1 - f) *
     * 4 offset keeps the scaled 8-pixel line vertically centred. Example: maxW 100 and width 160
     * give f 0.625 and a 1.5-pixel drop.
     */
    private void drawFit(GuiGraphics g, Component c, int x, int y, int maxW, int color) {
        int w = font.width(c);
        if (w <= maxW) {
            g.drawString(font, c, x, y, color, true);
        } else {
            float f = Math.max(0.5f, (float) maxW / w);
            PoseStack pose = g.pose();
            pose.pushPose();
            pose.translate(x, y + (1f - f) * 4f, 0);
            pose.scale(f, f, 1f);
            g.drawString(font, c, 0, 0, color, true);
            pose.popPose();
        }
    }

    /** The mod's icon, or a barrier if its item can't be found. */
    private static ItemStack icon(Mod m) {
        // tryParse gives null for a malformed id and the registry lookup gives empty for an
        // unknown one; either way the barrier is shown. A new stack is built for each card on each
        // frame.
        ResourceLocation id = ResourceLocation.tryParse(m.icon());
        Item item = id == null ? null
                : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
        return item == null ? new ItemStack(Items.BARRIER) : new ItemStack(item);
    }

    /** The price you'd pay right now: base raised by picks taken in its category. */
    private int cost(Mod m) {
        // Delegates to ToolMods.cost with the owned ids and the party flag, so the shown price
        // follows the same inputs as the purchase rule.
        return ToolMods.cost(m, Tools.ClientState.unlocked, Tools.ClientState.party);
    }

    /** A pick card: lit deck, framed icon well, colored rail. */
    private void drawCard(GuiGraphics g, Mod m, int x, int y, int w, boolean hov) {
        // Styling precedence runs unlocked, then armed, then hovered, then plain.
        boolean unlocked = Tools.ClientState.unlocked.contains(m.id());
        int cost = cost(m);
        boolean afford = Tools.ClientState.points >= cost;
        boolean confirming = m.id().equals(confirm);
        int h = CARD_H - 3;
        // hover lightens the plate and takes the category color as its edge
        int a = unlocked ? 0xFF27452A : confirming ? 0xFF5A4614 : hov ? 0xFF3C3328 : 0xFF2A241D;
        int b = unlocked ? 0xFF1A2E1C : confirming ? 0xFF3A2C0C : hov ? 0xFF2A231B : 0xFF1D1914;
        int edge = unlocked ? 0xFF4E8A3C : confirming ? 0xFFE8B64A : hov ? 0xFF000000 | m.cat().color : 0xFF3A3128;
        plate(g, x, y, w, h, a, b, edge);
        // the rail keeps the color without painting the plate (or the item) with it
        g.fill(x + 1, y + 2, x + 3, y + h - 2, unlocked ? 0xFF7FD46A : confirming ? 0xFFFFD86A : 0xFF000000 | m.cat().color);
        // the item on a framed well
        g.fill(x + 6, y + (h - 18) / 2, x + 24, y + (h - 18) / 2 + 18, 0xFF0E0C0A);
        g.fill(x + 7, y + (h - 18) / 2 + 17, x + 24, y + (h - 18) / 2 + 18, 0xFF4A3F33);
        g.fill(x + 23, y + (h - 18) / 2 + 1, x + 24, y + (h - 18) / 2 + 18, 0xFF4A3F33);
        g.renderItem(icon(m), x + 7, y + (h - 18) / 2 + 1);
        // right-hand mark: a price tag with a diamond, or a check once owned
        int right = 0;
        if (!unlocked && !confirming) {
            String c = String.valueOf(cost);
            // The tag is the text width plus 14: 10 pixels before the text for the diamond and 4
            // after. It is 13 tall, vertically centred, and turns red when points fall short.
            int cw = font.width(c) + 14, ch = 13, bx = x + w - cw - 5, by = y + (h - ch) / 2;
            plate(g, bx, by, cw, ch,
                    afford ? 0xFF4A3A14 : 0xFF3A1616, afford ? 0xFF2E240C : 0xFF241010,
                    afford ? 0xFFE8B64A : 0xFFB04848);
            diamond(g, bx + 5, by + 6, afford ? 0xFFFFD86A : 0xFFE07070);
            g.drawString(font, c, bx + 10, by + 3, afford ? 0xFFFFE6A0 : 0xFFFF9A9A, true);
            right = cw + 8;
        } else if (unlocked) {
            // a check drawn from fills, centred on the card
            int mx = x + w - 12, my = y + h / 2;
            g.fill(mx - 4, my, mx - 2, my + 2, 0xFF7FD46A);
            g.fill(mx - 2, my + 1, mx, my + 3, 0xFF7FD46A);
            g.fill(mx, my - 1, mx + 2, my + 2, 0xFF7FD46A);
            g.fill(mx + 2, my - 3, mx + 4, my, 0xFF7FD46A);
            right = 16;
        }
        // Text starts 29 pixels in, past the rail and the well.
        int tx = x + 29, tw = w - 29 - right;
        // Owned and armed cards show a second status line; other cards show only the name, dimmed
        // when it can't be afforded.
        if (unlocked || confirming) {
            drawFit(g, Component.literal(m.name()), tx, y + 4, tw, unlocked ? 0xB8F0A8 : 0xFFFFFF);
            drawFit(g, unlocked ? Component.literal("Unlocked").withStyle(ChatFormatting.GREEN)
                    : Component.literal("Click again to confirm").withStyle(ChatFormatting.GOLD), tx, y + 14, tw);
        } else {
            // the name alone, vertically centred on the card
            drawFit(g, Component.literal(m.name()), tx, y + (h - 8) / 2, tw,
                    afford ? 0xFFFFFF : 0xC8C0B4);
        }
    }

    private List<FormattedCharSequence> tooltip(Mod m, int tipW) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        lines.add(Component.literal(m.name()).withStyle(ChatFormatting.GOLD).getVisualOrderText());
        // The description wraps at 220 pixels.
        lines.addAll(font.split(Component.literal(m.desc()).withStyle(ChatFormatting.GRAY), 220));
        if (Tools.ClientState.unlocked.contains(m.id())) {
            lines.add(Component.literal("Unlocked").withStyle(ChatFormatting.GREEN).getVisualOrderText());
        } else {
            int c = cost(m);
            // The base note appears only when the current price is above the mod's base cost.
            lines.add(Component.literal("Cost: " + c
                            + (c > m.base() ? " (base " + m.base() + ", raised by picks in " + m.cat().title + ")" : ""))
                    .withStyle(ChatFormatting.YELLOW).getVisualOrderText());
            lines.add((Tools.ClientState.points >= c
                            ? Component.literal("Click to unlock")
                            : Component.literal("Not enough Tool Points yet")).withStyle(ChatFormatting.DARK_GRAY)
                    .getVisualOrderText());
        }
        return lines;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Widgets get the click first, and only the left button is handled after that.
        if (super.mouseClicked(mx, my, button)) return true;
        if (button != 0) return false;
        // The strip from x 8 to 68 covers both side tabs: left of 40 sends the Paths category id,
        // otherwise an empty payload for Class Skills.
        if (mx >= 8 && mx < 40 + 28 && my >= 8 && my < 8 + 32) {
            send(ToolsNetwork.OPEN_SKILLS, mx < 40 ? "peaksandtalons:paths" : ""); // the Paths tab opens its own category
            return true;
        }
        int vl = il(), vt = colsTop(), vw = ir() - il(), vh = ib() - colsTop();
        // Presses outside the pane are left unhandled; any press inside it starts a drag, even one
        // that lands on a card.
        if (mx < vl || mx >= vl + vw || my < vt || my >= vt + vh) return false;
        dragging = true;
        dragged = 0;
        // Same content transform as render, using the perRow, pan and zoom left by the last frame.
        double wmx = (mx - vl - panX) / zoom, wmy = (my - vt - panY) / zoom;
        for (Cat c : Cat.values()) {
            int[] pos = boxPos(c);
            int y = pos[1] + 23;
            for (Mod m : ToolMods.ALL) {
                if (m.cat() != c) continue;
                if (wmx >= pos[0] + 5 && wmx < pos[0] + BOX_W - 5 && wmy >= y && wmy < y + CARD_H - 3) {
                    pressed = m;
                    return true;
                }
                y += CARD_H;
            }
        }
        pressed = null;
        return true; // empty space inside the view still owns the drag
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        if (button == 0 && dragging) {
            dragging = false;
            // A click needs fewer than 4 pixels of total movement, measured as the sum of |dx| +
            // |dy|.
            if (pressed != null && dragged < 4) click(pressed); // a press that didn't drag is a click
            pressed = null;
            return true;
        }
        return super.mouseReleased(mx, my, button);
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        if (button == 0 && dragging) {
            // Pan moves in screen pixels whatever the zoom; clampView pulls it back into range on
            // the next frame.
            panX += dx;
            panY += dy;
            dragged += Math.abs(dx) + Math.abs(dy);
            return true;
        }
        return super.mouseDragged(mx, my, button, dx, dy);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        int vl = il(), vt = colsTop();
        float old = zoom;
        // Each notch multiplies or divides the zoom by 1.1, clamped between 0.4 and 1.6, and a
        // zero sy counts as zooming out. Scrolling works anywhere on the screen.
        zoom = Math.max(0.4f, Math.min(1.6f, zoom * (sy > 0 ? 1.1f : 1 / 1.1f)));
        double wmx = (mx - vl - panX) / old, wmy = (my - vt - panY) / old; // zoom about the cursor
        // The pan is re-solved so the content point under the cursor stays put. Example: a cursor
        // 100 pixels into the pane with panX 0 at zoom 1 is point 100; at zoom 1.1 the new panX is
        // 100 - 110 = -10.
        panX = mx - vl - wmx * zoom;
        panY = my - vt - wmy * zoom;
        return true;
    }

    /* ---- pane geometry; zoom multiplies all of it ---- */
    private static final int BOX_W = 184, BOX_GAP = 16;
    /**
     * Only a starting value; clampView's first fit replaces it before any layout is read.
     */
    private int perRow = 3; // settled by clampView's first fit

    private int[] boxPos(Cat c) {
        // Boxes fill rows in category order, and a short last row is centred. Example: N 5 and
        // perRow 3 put category 4 at row 1, column 1; that row holds two boxes, 384 wide within a
        // content width of 584, so x = 100 + 200 = 300.
        int i = c.ordinal(), row = i / perRow, col = i % perRow;
        int inRow = Math.min(perRow, N - row * perRow);
        int rowW = inRow * BOX_W + (inRow - 1) * BOX_GAP;
        int startX = (contentW() - rowW) / 2; // center short rows
        // Rows step by the tallest box, so every row starts at the same pitch.
        return new int[]{startX + col * (BOX_W + BOX_GAP), row * (maxBoxHeight() + BOX_GAP)};
    }
    private static int boxHeight(Cat c) {
        int n = 0;
        for (Mod m : ToolMods.ALL) if (m.cat() == c) n++;
        // 37 pixels cover the header band and the footer tag row; each mod in the category adds
        // one card.
        return 37 + n * CARD_H;
    }
    private static int maxBoxHeight() {
        int h = 0;
        for (Cat c : Cat.values()) h = Math.max(h, boxHeight(c));
        return h;
    }
    private int contentW() { return perRow * BOX_W + (perRow - 1) * BOX_GAP; }
    private int contentH() {
        // Ceiling division: 5 categories at 3 per row make 2 rows.
        int rows = (N + perRow - 1) / perRow;
        return rows * maxBoxHeight() + (rows - 1) * BOX_GAP;
    }
    private static final int N = Cat.values().length;

    private void clampView(int vw, int vh) {
        if (!viewSet) {
            viewSet = true;
            // try N, 3 and 2 columns and keep whichever fits both axes at the largest zoom
            float bestZ = -1; int bestCols = 3;
            for (int c : new int[]{N, 3, 2}) {
                perRow = c;
                // Zoom that fits this column count in the pane minus 8 pixels on each axis.
                float z = Math.min((float) (vw - 8) / contentW(), (float) (vh - 8) / contentH());
                // A candidate must beat the best by more than 0.001, so near-ties keep the earlier
                // one, with N first.
                if (z > bestZ + 1e-3f) { bestZ = z; bestCols = c; }
            }
            perRow = bestCols;
            // The start zoom never enlarges past 1 and never drops below the 0.4 floor, even when
            // the content overflows.
            zoom = Math.max(0.4f, Math.min(1f, bestZ));
            panX = (vw - contentW() * zoom) / 2;
            // Horizontally centred; vertically centred but at least 4 pixels down, so overflowing
            // content starts from its top.
            panY = Math.max(4, (vh - contentH() * zoom) / 2); // start at the top when it overflows
        }
        double w = contentW() * zoom, h = contentH() * zoom;
        // At least 40 pixels of content stay inside the pane on each axis.
        panX = Math.max(Math.min(panX, vw - 40), 40 - w);
        panY = Math.max(Math.min(panY, vh - 40), 40 - h);
    }

    /** Two clicks: the first arms, the second spends. The arm times out. */
    private void click(Mod m) {
        // Owned or unaffordable cards ignore clicks. Clicking a different card moves the arm to it
        // and restarts the 4-second window.
        if (Tools.ClientState.unlocked.contains(m.id()) || Tools.ClientState.points < cost(m)) return;
        Minecraft mc = Minecraft.getInstance();
        if (m.id().equals(confirm)) {
            confirm = null;
            send(ToolsNetwork.BUY, m.id());
        } else {
            confirm = m.id();
            confirmUntil = System.currentTimeMillis() + 4000;
        }
        // The click sound plays both when arming and when buying.
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1f));
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a singleplayer world running while the screen is open.
        return false;
    }
}
