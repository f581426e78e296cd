/*
 * Pairs a day and date with a recipe name and its nested RecipesDetail entries, each holding name
 * and sortbyID.
 */
package com.valrobex.tigercloud.bean

data class FoodDetail(
        val dayofweek: String,
        val recipeDate: String,
        val recipeName: String,
        val recipesDetails: List<RecipesDetail>
) {
    data class RecipesDetail(
            val name: String,
            val sortbyID: String
    )
}
