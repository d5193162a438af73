// Bukkit API stand-in.
package org.bukkit.entity;

public class Skeleton extends Entity {

    public enum SkeletonType { NORMAL, WITHER }

    private final SkeletonType skeletonType;

    public Skeleton(SkeletonType skeletonType) {
        super(EntityType.SKELETON);
        this.skeletonType = skeletonType;
    }

    public SkeletonType getSkeletonType() { return skeletonType; }
}
