/*
 * Client dialogue with three pages: a greeting, a question with a text box, and a reply built from
 * the typed team. Each page's text is revealed one character every 28 ms, counted from when the
 * page was set, so the visible text is worked out from the clock rather than stored. tick()
 * recomputes which widgets show. Clicks, space and enter either skip the typing or move on a page.
 * On the reply page, the Bye button, a further advance or escape sends a single Finish payload
 * with the entity id and team, then closes the screen.
 */
package com.fentador.peaksandtalons.greeter.client;

import com.fentador.peaksandtalons.greeter.Greeter;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Coach Mine Craftlin's dialogue: a typewriter text box over the live (non-paused) world, with her
 * model shown small above it. She greets the player, asks for a favorite team, replies, and says
 * goodbye.
 */
public class CoachScreen extends Screen {
    /**
     * Pages run GREETING, then QUESTION, then REPLY; text() treats any other value as the reply.
     */
    private static final int GREETING = 0;
    private static final int QUESTION = 1;
    private static final int REPLY = 2;

    /**
     * For example, a 140-character line takes 3920 ms to type out.
     */
    private static final long MS_PER_CHAR = 28; // typewriter speed

    /**
     * Network id of the coach, used to find its model and sent back in Finish.
     */
    private final int entityId;
    private int page = GREETING;
    private String line;
    /**
     * Millisecond timestamp the current page began typing at; shown() measures from it, and skip()
     * moves it back.
     */
    private long started;
    /**
     * Revealed-character count at which the last blip played; reset on each page.
     */
    private int lastSound;
    /**
     * Stays empty until submit(), which gives the empty-answer reply when nothing was typed.
     */
    private String team = "";

    private EditBox box;
    private Button answer;
    private Button bye;
    /**
     * Ensures Finish is sent once even if finish() is reached several times.
     */
    private boolean finished;

    public CoachScreen(int entityId) {
        super(Component.literal(Greeter.NAME));
        this.entityId = entityId;
        // Setting the page here makes line non-null before init() or render() first run.
        setPage(GREETING);
    }

    /**
     * Resetting the clock and the sound counter makes each page type out from its first character.
     */
    private void setPage(int newPage) {
        page = newPage;
        line = text(page);
        started = Util.getMillis();
        lastSound = 0;
    }

    /**
     * The reply is computed when REPLY is set, so team must already hold the answer; submit()
     * assigns it first.
     */
    private String text(int forPage) {
        return switch (forPage) {
            case GREETING -> "Hey there, welcome to Peaks & Talons! I'm Coach Mine Craftlin. Before you head "
                + "out, take these quest books. They'll show you where to start.";
            case QUESTION -> "Now, between you and me... I did like the Steelers, but secretly Buffalo is my "
                + "favorite. So tell me, what's your favorite team?";
            default -> reply(team);
        };
    }

    /**
     * Matching is case-insensitive on the trimmed text, with empty checked first and the first
     * keyword pair beating the second, so an answer containing both gets the first reply. Anything
     * else is echoed back, so ' Foxes ' yields 'The Foxes? ...'.
     */
    static String reply(String answer) {
        String trimmed = answer.trim();
        String low = trimmed.toLowerCase(Locale.ROOT);
        if (trimmed.isEmpty()) {
            return "Not a sports fan, huh? Fair enough. That has absolutely nothing to do with the rest of this modpack anyway. Bye!";
        }
        if (low.contains("bill") || low.contains("buffalo")) {
            return "BUFFALO! Finally, somebody gets it! ...Anyway, that has nothing to do with the rest of this modpack. Bye!";
        }
        if (low.contains("steeler") || low.contains("pittsburgh")) {
            return "Ha, a classic. Don't tell anyone about my Buffalo thing. ...Anyway, that has nothing to do with the rest of this modpack. Bye!";
        }
        return "The " + trimmed + "? Oh, cool... that has absolutely nothing to do with the rest of this modpack. Bye!";
    }

    /**
     * Revealed count is elapsed ms divided by 28, capped at the line length; for example, 100 ms
     * after the start gives 100 / 28 = 3 characters.
     */
    private int shown() {
        long elapsed = Util.getMillis() - started;
        return (int) Math.min(line.length(), elapsed / MS_PER_CHAR);
    }

    private boolean typing() {
        return shown() < line.length();
    }

    private void skip() {
        // Backdating by the full duration plus 1 ms makes shown() reach the full length at once,
        // so typing() turns false.
        started = Util.getMillis() - line.length() * MS_PER_CHAR - 1;
    }

    private int boxW() {
        // At most 360 wide, shrinking to keep 10 pixels on each side; a 300-wide screen gives 280.
        return Math.min(360, width - 20);
    }

    private int boxX() {
        return (width - boxW()) / 2;
    }

    private int boxH() {
        return 92;
    }

    private int boxY() {
        return height - boxH() - 10;
    }

    @Override
    protected void init() {
        int x = boxX();
        int y = boxY();
        int w = boxW();
        int h = boxH();

        // Answer and Bye share the same bounds; refreshWidgets shows Answer only on QUESTION and
        // Bye only on REPLY, so they never overlap.
        box = new EditBox(this.font, x + 10, y + h - 26, w - 100, 18, Component.literal("Favorite team"));
        box.setMaxLength(32);
        box.setHint(Component.literal("Your favorite team...").withStyle(ChatFormatting.DARK_GRAY));

        answer = Button.builder(Component.literal("Answer"), b -> submit())
            .bounds(x + w - 84, y + h - 27, 74, 20).build();
        bye = Button.builder(Component.literal("Bye!"), b -> finish())
            .bounds(x + w - 84, y + h - 27, 74, 20).build();

        addRenderableWidget(box);
        addRenderableWidget(answer);
        addRenderableWidget(bye);
        // init also runs again on resize and rebuilds the widgets, so their visibility is set
        // straight away instead of waiting for tick().
        refreshWidgets();
    }

    private void refreshWidgets() {
        // Show the input/buttons only once typing has finished, on the right question/reply pages.
        boolean settled = !typing();
        // Visibility is recomputed from the page and clock on every call; focus moves to the box
        // only when it is visible and not already focused, so keystrokes go into it.
        box.visible = page == QUESTION && settled;
        answer.visible = box.visible;
        bye.visible = page == REPLY && settled;
        if (box.visible && getFocused() != box) {
            setFocused(box);
            box.setFocused(true);
        }
    }

    @Override
    public void tick() {
        // Called every client tick, so the widgets appear as soon as the text finishes with no
        // input needed.
        refreshWidgets();
    }

    private void submit() {
        team = box.getValue().trim();
        setPage(REPLY);
        refreshWidgets();
    }

    private void finish() {
        if (!finished) {
            finished = true;
            PacketDistributor.sendToServer(new Greeter.Finish(entityId, team));
        }
        // The screen closes on every call, even after the packet has already gone.
        if (minecraft != null) {
            minecraft.setScreen(null);
        }
    }

    /**
     * While the text is typing, the first press only completes it. Otherwise GREETING moves to
     * QUESTION and REPLY finishes, while a fully shown QUESTION stays put, since the box and
     * Answer handle that page.
     */
    private void advance() {
        if (typing()) {
            skip();
            return;
        }
        if (page == GREETING) {
            setPage(QUESTION);
        } else if (page == REPLY) {
            finish();
        }
        refreshWidgets();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets get the click first; any other click advances, except on a fully shown question,
        // and the click is always consumed.
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        if (page != QUESTION || typing()) {
            advance();
        }
        return true;
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        boolean confirm = key == 257 || key == 335; // enter / keypad enter
        if (key == 256) { // escape: finish on the reply page, otherwise just close
            // Escape on the reply page still sends Finish; escape earlier closes without it, so
            // the player is not greeted yet.
            if (page == REPLY) {
                finish();
            } else {
                onClose();
            }
            return true;
        }
        // The text box owns typing/enter once it's showing.
        if (page == QUESTION && !typing()) {
            if (confirm) {
                submit();
                return true;
            }
            return super.keyPressed(key, scanCode, modifiers);
        }
        if (confirm || key == 32) { // space / enter advances the dialogue
            advance();
            return true;
        }
        return super.keyPressed(key, scanCode, modifiers);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Transparent: the world (and the live coach) stays visible behind the dialogue.
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = boxX();
        int y = boxY();
        int w = boxW();
        int h = boxH();

        // Coach's model, small, sitting just above-left of the box.
        if (minecraft != null && minecraft.level != null
            && minecraft.level.getEntity(entityId) instanceof LivingEntity coach) {
            // Drawn only while the coach is loaded client-side, inside the region from x + 4 to x
            // + 64 reaching 78 pixels above the box, at scale 36, turning to follow the mouse.
            InventoryScreen.renderEntityInInventoryFollowsMouse(graphics, x + 4, y - 78, x + 64, y + 2, 36, 0.0625F,
                mouseX, mouseY, coach);
        }

        // Dark box with a three-colour stripe along the top and an outline around the border.
        graphics.fill(x, y, x + w, y + h, 0xE6101014);
        // Integer division lets the last segment take the remainder: w = 280 gives 93, 93 and 94.
        int third = w / 3;
        graphics.fill(x, y, x + third, y + 2, 0xFFC8102E);
        graphics.fill(x + third, y, x + (2 * third), y + 2, 0xFFFFC72C);
        graphics.fill(x + (2 * third), y, x + w, y + 2, 0xFF00338D);
        graphics.renderOutline(x, y, w, h, 0xFF3A3A44);

        graphics.drawString(font, Component.literal(Greeter.NAME).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
            x + 70, y - 11, 0xFFFFFF, true);

        int shown = shown();
        // Blip every few characters while she's talking.
        if (shown > lastSound + 2 && shown < line.length()) {
            lastSound = shown;
            if (minecraft != null) {
                minecraft.getSoundManager().play(
                    SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_HAT.value(),
                        1.5F + (shown % 5) * 0.05F, 0.18F));
            }
        }

        // The full line is wrapped once; each piece is then found in the original string from the
        // end of the previous one, so the overall revealed count can be mapped onto it. If a piece
        // is not found, it is assumed to start where the last one ended.
        List<FormattedText> wrapped = font.getSplitter().splitLines(line, w - 20, Style.EMPTY);
        int consumed = 0;
        int lineY = y + 9;
        for (FormattedText part : wrapped) {
            String text = part.getString();
            int start = line.indexOf(text, consumed);
            if (start < 0) {
                start = consumed;
            }
            consumed = start + text.length();
            // Draws shown minus the piece's start, clamped to its length; shown 50 with a piece
            // starting at 40 draws its first 10 characters.
            int visible = Math.max(0, Math.min(text.length(), shown - start));
            if (visible > 0) {
                graphics.drawString(font, text.substring(0, visible), x + 10, lineY, 0xF0F0F0, false);
            }
            // Lines that are not yet revealed still take their slot, so the layout does not shift
            // while typing.
            lineY += font.lineHeight + 2;
        }

        // Continue hint once the line has fully shown (greeting only; question/reply have their own UI).
        if (!typing() && page != QUESTION && page != REPLY) {
            // Toggles every 400 ms to blink.
            if ((Util.getMillis() / 400) % 2 == 0) {
                String hint = "click to continue \u25B6";
                graphics.drawString(font, hint, x + w - font.width(hint) - 8, y + h - 13, 0x9A9AA6, false);
            }
        }

        // Widgets are drawn last, so they sit above the box.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        return false; // keep the world ticking behind the dialogue
    }
}
