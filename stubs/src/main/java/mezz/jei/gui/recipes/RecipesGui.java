// Stand-in for JEI's recipes screen: remembers what it was last asked to show.
package mezz.jei.gui.recipes;

import java.util.List;
import mezz.jei.api.recipe.category.IRecipeCategory;

public class RecipesGui {
    public List<?> shown = List.of();

    public void show(List<?> focuses) { shown = focuses; }

    public void showTypes(List<?> recipeTypes) { shown = recipeTypes; }

    /**
     * The category and focuses are ignored here, while JEI shows these recipes under the given
     * category.
     */
    public void showRecipes(IRecipeCategory<?> recipeCategory, List<?> recipes, List<?> focuses) { shown = recipes; }
}
