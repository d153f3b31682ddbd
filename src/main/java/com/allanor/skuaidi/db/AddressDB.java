/*
 * Loads regions from the area.txt asset once into a static list and answers every lookup by
 * scanning that list. getAreas(parentId) returns direct children in file order. getAreafromNames
 * walks a comma-separated path level by level, searching each level among the children of the
 * previous match.
 */
package com.allanor.skuaidi.db;

import com.allanor.skuaidi.application.SKuaidiApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据（assets/area.txt，每行 id,上级id,名称，省的上级为 0）
 */
public class AddressDB {

	private static List<Area> areas;

	/** 按 "省,市,区" 逐级查找，返回最后一级，找不到为 null */
	public static Area getAreafromNames(String names) {
		Area area = null;
		// Top-level rows have parent id "0". For example, "A,B" first finds A under "0", then
		// finds B among rows whose parent id is A's id.
		String parentId = "0";
		for (String name : names.split(",")) {
			area = null;
			for (Area a : getAreas()) {
				if (a.parentId.equals(parentId) && a.name.equals(name)) {
					area = a;
					break;
				}
			}
			if (area == null) {
				return null;
			}
			parentId = area.id;
		}
		return area;
	}

	public static List<Area> getAreas(String parentId) {
		List<Area> children = new ArrayList<>();
		for (Area a : getAreas()) {
			if (a.parentId.equals(parentId)) {
				children.add(a);
			}
		}
		return children;
	}

	private static synchronized List<Area> getAreas() {
		if (areas == null) {
			areas = new ArrayList<>();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					SKuaidiApplication.getContext().getAssets().open("area.txt"), "UTF-8"))) {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] parts = line.split(",");
					// Lines without exactly three comma-separated fields are skipped.
					if (parts.length == 3) {
						areas.add(new Area(parts[0], parts[1], parts[2]));
					}
				}
			} catch (IOException e) {
				// On a read error the list keeps the rows read so far. It is not reloaded later,
				// because it is no longer null.
				e.printStackTrace();
			}
		}
		return areas;
	}

	public static class Area {
		private final String id;
		private final String parentId;
		private final String name;

		Area(String id, String parentId, String name) {
			this.id = id;
			this.parentId = parentId;
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
