/*
 * Looks up resource ids by name and type in the app's own package through one shared instance.
 * getIdentifier returns 0 when no resource matches, so callers must treat 0 as not found.
 */
package com.fenvetix.platform.face.codec;

import android.content.Context;

public class ResourceHelper {
	private static ResourceHelper instance = null;
	private Context context;

	private ResourceHelper(Context context) {
		this.context = context;
	}

	/**
	 * Only the first Context ever passed is stored; later arguments are ignored, and that object
	 * stays referenced through the static field.
	 */
	public static ResourceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ResourceHelper(context);
		}
		return instance;
	}

	public int getLayoutId(String layoutName) {
		return context.getResources().getIdentifier(layoutName, "layout",
				context.getPackageName());
	}

	public int getStringId(String stringName) {
		return context.getResources().getIdentifier(stringName, "string",
				context.getPackageName());
	}

	public int getDrawableId(String drawableName) {
		return context.getResources().getIdentifier(drawableName, "drawable",
				context.getPackageName());
	}

	public int getStyleId(String styleName) {
		return context.getResources().getIdentifier(styleName, "style",
				context.getPackageName());
	}

	public int getIdId(String idName) {
		return context.getResources().getIdentifier(idName, "id",
				context.getPackageName());
	}


	public int getColorId(String colorName) {
		return context.getResources().getIdentifier(colorName, "color",
				context.getPackageName());
	}

	public int getArrayId(String arrayName) {
		return context.getResources().getIdentifier(arrayName, "array",
				context.getPackageName());
	}

	/**
	 * Reads the styleable int array from the app's generated R class, or returns null if not found.
	 */
	public int[] getStyleableIds(String name) {
		// Loads the package's generated R$styleable class by name and reads the named static
		// field; any failure, such as a missing class or field, gives null.
		try {
			return (int[]) Class.forName(context.getPackageName() + ".R$styleable")
					.getField(name).get(null);
		} catch (Exception e) {
			return null;
		}
	}

}
