// Stand-in for brigadier's Suggestions: the completion texts a SuggestionsBuilder collected.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> getList) {}
