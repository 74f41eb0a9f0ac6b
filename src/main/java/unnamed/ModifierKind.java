package unnamed;

/**
 * Java modifiers named by ModifierRestriction and TargetModifier.
 */
public enum ModifierKind {
    PUBLIC, PRIVATE, STATIC, FINAL
}
