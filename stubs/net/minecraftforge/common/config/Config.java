// Stand-in for Forge's @Config.
package net.minecraftforge.common.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Forge's version also has name, type and category.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Config {
    String modid();
}
