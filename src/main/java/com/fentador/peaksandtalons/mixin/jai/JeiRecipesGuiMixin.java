/*
 * Blocks JEI's recipe screen from changing its content while JaiClient.locked() is true. Each of
 * the three hooked methods, show, showTypes and showRecipes, is cancelled at its start, so the
 * call returns without touching the screen. When unlocked, the hooks do nothing and JEI runs as
 * usual.
 */
package com.fentador.peaksandtalons.mixin.jai;

import com.fentador.peaksandtalons.jai.client.JaiClient;

import java.util.List;

import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.gui.recipes.RecipesGui;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = RecipesGui.class, remap = false)
public abstract class JeiRecipesGuiMixin {

    @Inject(method = "show", at = @At("HEAD"), cancellable = true)
    private void pat$show(List<?> layouts, CallbackInfo ci) {
        // The lock is read on every call, so if it turns on later, every request after that point
        // is blocked.
        if (JaiClient.locked()) {
            ci.cancel();
        }
    }

    @Inject(method = "showTypes", at = @At("HEAD"), cancellable = true)
    private void pat$showTypes(List<?> focuses, CallbackInfo ci) {
        if (JaiClient.locked()) {
            ci.cancel();
        }
    }

    @Inject(method = "showRecipes", at = @At("HEAD"), cancellable = true)
    private void pat$showRecipes(IRecipeCategory<?> recipeCategory, List<?> recipes,
                                 List<?> focuses, CallbackInfo ci) {
        if (JaiClient.locked()) {
            ci.cancel();
        }
    }
}
