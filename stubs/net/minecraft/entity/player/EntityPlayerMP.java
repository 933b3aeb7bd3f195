// Stand-in for the game's server-side player.
package net.minecraft.entity.player;

public class EntityPlayerMP {
    public int field_71138_i;
}
