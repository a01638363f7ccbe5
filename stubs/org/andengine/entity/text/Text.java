// Stands in for the AndEngine engine: a text in a font. Nothing is drawn; its size is measured
// from the font: as wide as its widest line and as high as its lines, which break at '\n' and,
// with AutoWrap.WORDS, between words so that no line is wider than the wrap width.
package org.andengine.entity.text;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
	private final IFont mFont;
	private final TextOptions mTextOptions;
	private CharSequence mText;
	private final ArrayList<CharSequence> mLines = new ArrayList<CharSequence>();

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), new TextOptions(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pTextOptions, pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pCharactersMaximum, new TextOptions(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mFont = pFont;
		mTextOptions = pTextOptions;
		setText(pText);
	}

	public CharSequence getText() { return mText; }

	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
	}

	public void setText(final CharSequence pText) {
		mText = pText;
		mLines.clear();
		final boolean wrap = mTextOptions.getAutoWrap() == AutoWrap.WORDS;
		for (final String paragraph : pText.toString().split("\n", -1)) {
			if (!wrap) {
				mLines.add(paragraph);
				continue;
			}
			StringBuilder line = new StringBuilder();
			for (final String word : paragraph.split(" ")) {
				final String candidate = line.length() == 0 ? word : line + " " + word;
				if (line.length() > 0 && mFont.getTextWidth(candidate) > mTextOptions.getAutoWrapWidth()) {
					mLines.add(line.toString());
					line = new StringBuilder(word);
				} else {
					line = new StringBuilder(candidate);
				}
			}
			mLines.add(line.toString());
		}
		float width = 0;
		for (final CharSequence line : mLines) {
			width = Math.max(width, mFont.getTextWidth(line));
		}
		mWidth = width;
		mHeight = mLines.size() * mFont.getLineHeight();
	}
}
