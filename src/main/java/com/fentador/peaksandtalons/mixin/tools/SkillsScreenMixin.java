/*
 * Adds a Tools tab after the skills screen's category tabs and opens ToolsScreen when that tab is
 * left-clicked. pt$toolsTabX places the tab using SkillsScreen's own getTabX and returns -1 when
 * the tab would overflow the right edge. The render and click hooks both use that result, so a tab
 * that is not drawn cannot be clicked either.
 */
package com.fentador.peaksandtalons.mixin.tools;

import com.fentador.peaksandtalons.tools.client.ToolsScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.puffish.skillsmod.client.data.ClientSkillScreenData;
import net.puffish.skillsmod.client.gui.SkillsScreen;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SkillsScreen.class, remap = false)
public abstract class SkillsScreenMixin extends Screen {

    @Shadow @Final private ClientSkillScreenData data;

    /**
     * The body never runs; Mixin binds calls to the target class's getTabX.
     */
    @Shadow
    private int getTabX(int index) {
        throw new AssertionError();
    }

    protected SkillsScreenMixin(Component title) {
        super(title);
    }

    // X of the extra tab after the last category tab, or -1 when it would not fit on screen.
    private int pt$toolsTabX() {
        // Category tabs are indexed from 0, so the category count is the first free index: with 3
        // categories, the Tools tab takes index 3.
        int index = (int) this.data.streamCategories().count();
        int x = this.getTabX(index);
        // Keeps the 28-wide tab 23 pixels clear of the right edge; on a 320-wide screen, x may be
        // at most 269.
        return x + 28 <= this.width - 8 - 12 - 3 ? x : -1;
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void pt$drawToolsTab(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        int x = pt$toolsTabX();
        if (x < 0) {
            return;
        }
        ToolsScreen.drawTab(guiGraphics, x, false, ToolsScreen.TOOLS_ICON);
        // The hit box is 28 wide and 32 tall starting at y 8, the same box the click hook tests.
        if (mouseX >= x && mouseX < x + 28 && mouseY >= 8 && mouseY < 8 + 32) {
            guiGraphics.renderTooltip(this.font, Component.literal("Tools"), mouseX, mouseY);
        }
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void pt$clickToolsTab(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        int x = pt$toolsTabX();
        if (button != 0 || x < 0) {
            return;
        }
        if (mouseX >= x && mouseX < x + 28 && mouseY >= 8 && mouseY < 8 + 32) {
            ToolsScreen.open();
            // Returning true consumes the click, so SkillsScreen's own mouseClicked does not run.
            cir.setReturnValue(true);
        }
    }
}
