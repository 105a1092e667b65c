package unnamed

// SizeKt: the config form's full-width modifier.

@JvmField
val FILL_WIDTH: FillModifier = SizeModifiers.FILL_MAX_WIDTH
