// Stand-in for FTB Quests' QuestObjectBase: an object with a 64-bit id shown as a 16-digit hex code.
package dev.ftb.mods.ftbquests.quest;

public abstract class QuestObjectBase {
    public final long id;

    protected QuestObjectBase(long id) { this.id = id; }

    public final String getCodeString() { return String.format("%016X", id); }
}
