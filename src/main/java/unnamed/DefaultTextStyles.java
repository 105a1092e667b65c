/*
 * Builds one default typography set when the class loads, from a headline style (36 sp text, 44 sp
 * line height, letter spacing of minus a quarter em) and a title style (22 sp text, 28 sp line
 * height, no extra spacing).
 */
package unnamed;

public abstract class DefaultTextStyles {
	public static final TypographySet DEFAULT_STYLE;

	static {
		TextWeight headlineWeight = TextWeight.HEADLINE;
		long headlineSize = TextUnits.sp(36);
		long headlineLineHeight = TextUnits.sp(44);
		long headlineSpacing = TextUnits.em(-0.25d);
		TextStyleSpec headline = new TextStyleSpec(0L, headlineSize, headlineWeight, headlineSpacing, 0, headlineLineHeight, 16645977);
		long titleSize = TextUnits.sp(22);
		long titleLineHeight = TextUnits.sp(28);
		TextWeight titleWeight = TextWeight.TITLE;
		long titleSpacing = TextUnits.sp(0);
		TextStyleSpec title = new TextStyleSpec(0L, titleSize, titleWeight, titleSpacing, 0, titleLineHeight, 16645977);
		DEFAULT_STYLE = new TypographySet(headline, title, 32699);
	}
}
