// Stand-in for Puffish Skills' screen: category tabs 28 wide at y 8..40 along the top; drawing is a no-op.
package net.puffish.skillsmod.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.puffish.skillsmod.client.data.ClientSkillScreenData;

public class SkillsScreen extends Screen {
    private final ClientSkillScreenData data;

    public SkillsScreen(ClientSkillScreenData data) {
        super(Component.literal("Skills"));
        this.data = data;
    }

    private int getTabX(int index) { return 8 + index * 32; }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) { super.render(g, mouseX, mouseY, partialTick); }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) { return super.mouseClicked(mouseX, mouseY, button); }
}
