// Stand-in for JEI's IRecipeCategory: a kind of recipe shown in the recipes screen.
package mezz.jei.api.recipe.category;

public interface IRecipeCategory<T> {}
