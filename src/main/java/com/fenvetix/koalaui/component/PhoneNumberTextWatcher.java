/*
 * Reformats a phone-number field as the user edits it, splitting digits into groups of six, eight
 * and the rest, separated by spaces. beforeTextChanged notes when a lone space is about to be
 * deleted. afterTextChanged then also removes the digit beside that space, so regrouping does not
 * simply put the space back. Finally formatNanpNumber strips the spaces and reinserts them. The
 * formatting flag stops the edits made here from re-entering both callbacks.
 */
package com.fenvetix.koalaui.component;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

public class PhoneNumberTextWatcher implements TextWatcher {
	private static final int STATE_DIGIT = 1;
	private static final int STATE_PLUS = 2;
	private static final int STATE_GROUP_START = 3;
	private static final int STATE_SPACE = 4;
	private boolean formatting;
	private boolean spaceDeletePending;
	/**
	 * Index of the space being deleted, and whether the cursor sat just after it (backspace)
	 * rather than just before it (forward delete).
	 */
	private int deleteIndex;
	private boolean cursorAfterDeleted;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if (formatting) {
			return;
		}
		int cursorStart = Selection.getSelectionStart(s);
		int cursorEnd = Selection.getSelectionEnd(s);
		// Only handle the deletion of a single space with a collapsed selection
		if (s.length() <= 1 || count != 1 || after != 0 || s.charAt(start) != ' ' || cursorStart != cursorEnd) {
			spaceDeletePending = false;
			return;
		}
		spaceDeletePending = true;
		deleteIndex = start;
		if (cursorStart == start + 1) {
			cursorAfterDeleted = true;
		} else {
			cursorAfterDeleted = false;
		}
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (formatting) {
			return;
		}
		formatting = true;
		// A space deleted at index 0 gets no extra deletion in either direction.
		if (spaceDeletePending && deleteIndex > 0) {
			// Backspace over the space in "123456 78" leaves "12345678"; deleting index 5 gives
			// "1234578", which regroups to "123457 8".
			if (cursorAfterDeleted) {
				if (deleteIndex - 1 < s.length())
					s.delete(deleteIndex - 1, deleteIndex);
			} else {
				if (deleteIndex < s.length())
					s.delete(deleteIndex, deleteIndex + 1);
			}
		}
		formatNanpNumber(s);
		formatting = false;
	}

	public void formatNanpNumber(Editable s) {
		int length = s.length();
		// Text longer than 20 characters (6+1+8+1+4) or of three characters or fewer is left as
		// typed.
		if (length > "nnnnnn nnnnnnnn nnnn".length() || length <= 3) {
			return;
		}
		// Copy of the text before the spaces are stripped, so the original can be restored exactly
		// when a non-digit is found.
		CharSequence saved = s.subSequence(0, length);

		for (int i = 0; i < s.length();) {
			if (s.charAt(i) == ' ') {
				s.delete(i, i + 1);
			} else {
				i++;
			}
		}

		length = s.length();
		int[] placements = new int[2];
		int placementPosition = 0;
		int state = STATE_DIGIT;
		int digits = 0;
		for (int i = 0; i < length; i++) {
			char c = s.charAt(i);
			switch (c) {
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				if (state == STATE_PLUS) {
					s.replace(0, length, saved);
					return;
				} else if (state == STATE_GROUP_START) {
					placements[placementPosition++] = i;
				} else if (state != STATE_SPACE && (digits == 6 || digits == 14)) {
					placements[placementPosition++] = i;
				}
				state = STATE_DIGIT;
				digits++;
				break;
			// A '+' anywhere but first falls through to default and restores the saved text, as
			// does a leading '+' followed by a digit.
			case '+':
				if (i == 0) {
					state = STATE_PLUS;
					break;
				}
			default:
				s.replace(0, length, saved);
				return;
			case ' ':
				state = STATE_SPACE;
				break;
			}
		}

		for (int i = 0; i < placementPosition; i++) {
			int place = placements[i];
			// Adding i shifts each position past the spaces already inserted to its left.
			s.replace(place + i, place + i, " ");
		}
		length = s.length();
		// Strips any trailing spaces from the end.
		for (int i = length;i>0;i--)
		{
			if(s.charAt(i-1) == ' ')
			{
				s.delete(i-1, i);
			}
			else
			{
				break;
			}
		}
	}
}
