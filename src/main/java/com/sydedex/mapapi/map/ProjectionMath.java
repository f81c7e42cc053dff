/*
 * Converts between geographic coordinates, projected map coordinates and screen pixels, and works
 * out which 256-pixel tiles cover the view. updateProjection, also reached through
 * setProjectionSetting, must run before the other methods: it fills resolutions, centerPoint,
 * centerScreenPoint and bounds, and sets the global projection type in MapConfig and
 * CoordinateUtil that the conversions branch on. Screen and projected coordinates are related
 * linearly, one pixel being resolution projected units, with screen y growing downward.
 * getVisibleTiles grows rings of tiles outward from the center tile while any is on screen, and
 * panMap moves the shared centerPoint in place.
 */
package com.sydedex.mapapi.map;

import android.graphics.Point;
import android.graphics.PointF;

import com.sydedex.mapapi.core.CoordinateUtil;
import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.core.MapConfig;
import com.sydedex.mapapi.core.MapParam;
import com.sydedex.mapapi.core.geometry.ConvexPolygon;
import com.sydedex.mapapi.core.geometry.Polygon;
import com.sydedex.mapapi.core.geometry.PolygonCollision;
import com.sydedex.mapapi.map.MapEngine.MapViewState;
import com.sydedex.mapapi.map.TileManager.TileIndex;

import java.util.ArrayList;

class ProjectionMath
{
	/**
	 * Center in degrees, kept unless the projection setting supplies a positive value.
	 */
	private double centerLongitude = 116.39716;
	private double centerLatitude  = 39.91669;
	/**
	 * Projected units per pixel at zoom 0; each further zoom level halves it.
	 */
	double maxResolution = 156543.0339;
	/**
	 * 0 counts tile rows downward from cutOriginY, 1 counts them upward; any other value leaves
	 * the tile row index at 0.
	 */
	int cutDirection ;
	double cutOriginX = -20037508.34;
	double cutOriginY = 20037508.34;
	public  int minZoomLevel = 3;
	public int maxZoomLevel = 18;
	public int curZoomLevel = 10;
	/**
	 * Null until initResolutions runs; indexed by zoom level from 0 to maxZoomLevel.
	 */
	public double[] resolutions = null;
	public MapProjectionSetting projectionSetting = null;
	public GeoPoint centerPoint = null;
	public Point centerScreenPoint = null;
	public Bounds bounds = null;
	
	MapViewState mapState = null;
	/**
	 * With three or more points, getVisibleTiles keeps only tiles whose outline intersects the
	 * polygon these points form.
	 */
	public ArrayList<GeoPoint> boundPoints = null;
	public ProjectionMath(MapViewState mapState)
	{
		this(mapState, null);
	}
	public ProjectionMath(MapViewState mapState, MapParam mapParam)
	{
		this.mapState = mapState;
		if(mapParam !=null && mapParam.tileSchema!=null)
		{
			this.maxResolution = mapParam.tileSchema.maxResolution;
			this.cutDirection = mapParam.tileSchema.cutDirection;
			this.cutOriginX = mapParam.tileSchema.cutOriginX;
			this.cutOriginY = mapParam.tileSchema.cutOriginY;
		}
	}
	
	/**
	 * 设置地图投影属性
	 * @param projectionSetting
	 */
	public void setProjectionSetting(MapProjectionSetting projectionSetting)
	{
		this.projectionSetting = projectionSetting;
		updateProjection();
	}
	/**
	 * 计算分辨率
	 */
	public void initResolutions()
	{
		resolutions = new double[maxZoomLevel+1];
		for(int i=0;i<=maxZoomLevel;i++){
			// Example: default maxResolution 156543.0339 at zoom 10 gives 156543.0339 / 1024 ≈
			// 152.87.
			double resolution = this.maxResolution / pow(2, i);
			resolutions[i] = resolution;
		}
	}
	/**
	 * Ground distance per pixel when the whole world is 256 × 2^zoom pixels wide, in the requested
	 * unit. Example: latitude 0, zoom 0, meters gives 2π × 6378137 / 256 ≈ 156543.03, the default
	 * maxResolution.
	 */
	public double groundResolution(double latitude, int zoom, DistanceUnit unit) 
	{
		// Limits latitude to the Mercator range, so the cosine stays positive.
		latitude = clamp(latitude, -85.05113220214844D, 85.05113220214844D);
		double mapSize = shiftLeft(256, zoom);
		
		double earthRadius = convertDistance(6378137D, DistanceUnit.Meter, unit);
		return (Math.cos((latitude * 3.1415926535897931D) / 180D) * 2D * 3.1415926535897931D * earthRadius) / mapSize;
	}
	public int shiftLeft(int num, int n) {
		return num << n;
	}
	/**
	 * Converts the source unit to meters, then meters to the target unit; Meter has no case in
	 * either switch, so it passes through unchanged. Example: 2 kilometers becomes 2000 m, then ×
	 * 0.0006213712 ≈ 1.2427 miles.
	 */
	public static double convertDistance(double distance, DistanceUnit distanceUnit1, DistanceUnit distanceUnit2) 
	{
		if (distanceUnit1 != distanceUnit2) {

			switch (distanceUnit1) {
			
			case Mile:
				distance *= 1609.344F;
				break;

			case Kilometer:
				distance *= 1000F;
				break;

			case Inch:
				distance *= 0.0254F;
				break;
			}
			switch (distanceUnit2) {
			
			case Mile:
				distance *= 0.0006213712F;
				break;

			case Kilometer:
				distance /= 1000F;
				break;

			case Inch:
				distance *= 39.37008F;
				break;
			}
		}
		return distance;
	}
	public static double clamp(double num, double min, double max)
	{
		return Math.min(Math.max(num, min), max);
	}
	enum DistanceUnit 
	{
		Kilometer, Inch, Mile, Meter;
	}
	/**
	 * Center and maxResolution change only for positive settings and zoom levels only for
	 * non-negative ones, while cut direction and origin are always copied. Resolutions are rebuilt
	 * afterwards so new maxResolution and maxZoomLevel take effect.
	 */
	public void updateProjection()
	{
		
		if(projectionSetting!=null)
		{
			if(projectionSetting.dCenterLongX>0)
			{
				centerLongitude=projectionSetting.dCenterLongX;

			}

			if(projectionSetting.dCenterLatY>0)
			{
				centerLatitude=projectionSetting.dCenterLatY;
			}
			MapConfig.projectionType = projectionSetting.enumProjectionType;
			
			if(projectionSetting.dMaxResolution>0)
			maxResolution = projectionSetting.dMaxResolution;
			cutDirection = projectionSetting.iCutDirection;
			cutOriginX = projectionSetting.dCutOrignalX;
			cutOriginY = projectionSetting.dCutOrignalY;
			if(projectionSetting.iMinZoomLevel>=0)
			minZoomLevel = projectionSetting.iMinZoomLevel;
			if(projectionSetting.iMaxZoomLevel>=0)
			maxZoomLevel = projectionSetting.iMaxZoomLevel;
			if(projectionSetting.iCurZoomLevel>=0)
			curZoomLevel = projectionSetting.iCurZoomLevel;
		}
		initResolutions();
		GeoPoint point=null;
		
		if ((MapConfig.projectionType == GeoPoint.EnumMapProjection. projection_900913)) {

				point = new GeoPoint(centerLatitude, centerLongitude,true);
				CoordinateUtil.isMercator = true;
				
		}else
		{
			point = new GeoPoint(centerLatitude, centerLongitude, false);
			CoordinateUtil.isMercator = false;
		}
		// The center is stored in projected units, which the screen and tile methods expect.
		centerPoint= toProjection(point);
		// Uses the view size at this moment, so a later resize needs setScreenCenter or another
		// update.
		centerScreenPoint = new Point(mapState.getWidth() / 2, mapState.getHeight() / 2);
		bounds = new Bounds();
		// Only Web Mercator gets an extent; elsewhere every bound stays 0, and bounds are read
		// only inside the Web Mercator branches.
		if ((MapConfig.projectionType == GeoPoint.EnumMapProjection. projection_900913)) {
			bounds.minX = -20037508.34f;
			bounds.maxX = 20037508.34f;
			bounds.maxY = 20037508.34f;
			bounds.minY = -20037508.34f;
		}
	}
	public void setScreenCenter(Point centerPoint)
	{
		centerScreenPoint = centerPoint;
	}
	private int pow(int x, int power) {
		int result=1;
		for (int i = 0; i < power; i++) {
			result *= x;
		}
		return result;
	}
	/**
	 * Null input gives null, and a projection type other than the two handled also gives null.
	 * Example for Web Mercator: longitude 180 gives x 20037508.34, and latitude 0 gives tan(π/4) =
	 * 1, so y = 0.
	 */
	public GeoPoint toProjection(GeoPoint point)
	{
		GeoPoint newPoint = null;
		if (point == null) {
			return newPoint;
		}
		if ((MapConfig.projectionType == GeoPoint.EnumMapProjection. projection_custBeijing54)) {
			newPoint = point.toProjected();
		}else if ((MapConfig.projectionType == GeoPoint.EnumMapProjection. projection_900913)) {

			// x = 20037508.34* lon / 180; 
			// y = 20037508.34* log(tan((90+lat)*PI/360))/(PI/180) / 180;
			double lat = (double)point.getLatitudeE6()/1000000;
			double lon = (double)point.getLongitudeE6() /1000000;

			double x0 = 20037508.34 * lon / 180;  

	        double y0 = Math.log(Math.tan((90+lat)*Math.PI/360))/(Math.PI/180) * 20037508.34 / 180;

	        // GeoPoint takes y before x here.
	        newPoint = new GeoPoint(y0, x0, false);
		}
		return newPoint;
	}

	/**
	 * Projected offset from the center divided by resolution, added to the screen center; y is
	 * subtracted because screen y grows downward. Example: 1528.7 units east at resolution 152.87
	 * lands 10 pixels right of center.
	 */
	PointF toScreenPoint(GeoPoint pt, GeoPoint ptGeoCenter, Point ptScreenCenter, double dResolution) {
		PointF ptReturn = new PointF();
		ptReturn.x = (float)((pt.getX()-ptGeoCenter.getX())/dResolution+ptScreenCenter.x);
		ptReturn.y = (float)(ptScreenCenter.y-(pt.getY()-ptGeoCenter.getY())/dResolution);

		return ptReturn;

	}
	/**
	 * Unlike toProjection, point must not be null. The Web Mercator inverse runs partly in float,
	 * so results carry about seven significant digits before conversion to E6 integers; other
	 * types return null. Example: x 20037508.34 gives longitude 180.
	 */
	public GeoPoint fromProjection(GeoPoint point)
	{
		GeoPoint newPoint = null;
		if ((MapConfig.projectionType == GeoPoint.EnumMapProjection. projection_custBeijing54)) {
			
			newPoint = new GeoPoint(point.getY(), point.getX(),(long)point.getY(), (long)point.getX());
		} else if((MapConfig.projectionType == GeoPoint.EnumMapProjection. projection_900913)) {

			//lon = x*180/20037508.34;  
			//lat = atan(exp(y*180/20037508.34))*360/PI-90; 
			float x = (float) (point.getX() *180/20037508.34);
			float y = (float) (180/Math.PI*(2*Math.atan(Math.exp((float)(point.getY()*180/20037508.34)*Math.PI/180))-Math.PI/2));
			newPoint = new GeoPoint((int)(y*1000000), (int)(x*1000000));
			
		} else {
			return null;
		}
		return newPoint;
	}

	/**
	 * Inverse of toScreenPoint, followed by fromProjection. Example wrap: x0 = 20100000 exceeds
	 * maxX, so one span of 40075016.68 is subtracted, giving −19975016.68.
	 */
	public GeoPoint screenToGeo(PointF screenPixel, GeoPoint centerPoint, Point centerScreenPixel, double dResolution, Bounds bounds)
	{
		float dx0 = screenPixel.x - centerScreenPixel.x;
		float dy0 = screenPixel.y - centerScreenPixel.y;

		double x0 = dx0*dResolution + centerPoint.getX();
		double y0 = centerPoint.getY() - dy0*dResolution;
		if ((MapConfig.projectionType == GeoPoint.EnumMapProjection. projection_900913)) {

			//将坐标规整到边界范围内
			
			while (x0 < bounds.minX) {
				// Adds or subtracts whole spans of the extent until the coordinate lies inside it.
				x0 += (bounds.maxX - bounds.minX);
			}
			while (x0 > bounds.maxX) {
				x0 -= (bounds.maxX - bounds.minX);
			}
			while (y0 < bounds.minY) {
				y0 += (bounds.maxY - bounds.minY);
			}
			while (y0 > bounds.maxY) {
				y0 -= (bounds.maxY - bounds.minY);
			}
		}
		GeoPoint geoPoint=null; 
		geoPoint = new GeoPoint(y0, x0, false);
		return fromProjection(geoPoint);
	}
	/**
	 * Same pixel-to-projected step as screenToGeo, without converting back to degrees; panMap
	 * relies on it.
	 */
	GeoPoint screenToProjection(PointF screenPixel, GeoPoint centerPoint, Point centerScreenPixel, double dResolution, Bounds bounds)
	{
		float dx0 = screenPixel.x - centerScreenPixel.x;
		float dy0 = screenPixel.y - centerScreenPixel.y;

		double x0 = dx0*dResolution + centerPoint.getX();
		double y0 = centerPoint.getY() - dy0*dResolution;
		if ((MapConfig.projectionType == GeoPoint.EnumMapProjection. projection_900913)) {

			//将坐标规整到边界范围内
			
			while (x0 < bounds.minX) {
				x0 += (bounds.maxX - bounds.minX);
			}
			while (x0 > bounds.maxX) {
				x0 -= (bounds.maxX - bounds.minX);
			}
			while (y0 < bounds.minY) {
				y0 += (bounds.maxY - bounds.minY);
			}
			while (y0 > bounds.maxY) {
				y0 -= (bounds.maxY - bounds.minY);
			}
		}
		GeoPoint geoPoint=null; 
		geoPoint = new GeoPoint(y0, x0, false);
		return geoPoint;
	}
	/**
	 * centerPoint must already be projected, as updateProjection stores it.
	 */
	public PointF geoToScreen(GeoPoint geoPoint, GeoPoint centerPoint, Point centerScreenPixel, double dResolution)
	{
		GeoPoint pt = toProjection(geoPoint);

		return toScreenPoint(pt, centerPoint, centerScreenPixel, dResolution);
	}
	/**
	 * Column and row are distances from the cut origin divided by the tile span of 256 ×
	 * resolution, truncated toward zero. Example at zoom 0 with defaults: (0 + 20037508.34) /
	 * 40075016.68 = 0.5, so column 0.
	 */
	public TileIndex getCenterTileIndex()
	{
		double resolution = resolutions[curZoomLevel];
		int iIndexX= (int)(((centerPoint.getX()-cutOriginX)/(resolution*256)));
		int iIndexY=0;
		if(cutDirection==0)//To right down
			iIndexY=(int)(((cutOriginY-centerPoint.getY())/(resolution*256)));
		else if(cutDirection==1)
			iIndexY=(int)(((centerPoint.getY()-cutOriginY)/(resolution*256)));
		TileIndex tileIndex = new TileIndex(iIndexX,iIndexY,curZoomLevel);
		return tileIndex;
	}
	/**
	 * The tile holding geoCenter comes first, with its top-left corner converted to screen; every
	 * other tile is placed at whole multiples of 256 pixels from it. The field centerScreenPoint
	 * is used as screen center.
	 */
	public ArrayList<TileIndex> getVisibleTiles(GeoPoint geoCenter, int zoom, int iWidth, int iHeight)
	{
		ArrayList<TileIndex> tiles = new ArrayList<TileIndex>();
		double resolution = resolutions[zoom];

		int iIndexX= (int)(((geoCenter.getX()-cutOriginX)/(resolution*256)));
		double startX = cutOriginX+iIndexX * 256* resolution;
		int iIndexY=0;
		
		double startY = 0;
		if(cutDirection==0)//To right down
		{
			iIndexY=(int)(((cutOriginY-geoCenter.getY())/(resolution*256)));
			startY = cutOriginY- iIndexY * 256* resolution;
		}
		else if(cutDirection==1)
		{
			iIndexY=(int)(((geoCenter.getY()-cutOriginY)/(resolution*256)));
			// Rows count upward here, so the tile's top edge lies one row above its lower origin.
			startY = cutOriginY+ (iIndexY+1) * 256* resolution;
		}
		GeoPoint startPoint = new GeoPoint(startY,startX,false);
		PointF point = toScreenPoint(startPoint,geoCenter,centerScreenPoint,resolution);
		TileIndex tileIndex = new TileIndex(iIndexX,iIndexY,zoom);
		tileIndex.screenPoint=point;
		tiles.add(tileIndex);
		
		//加载围中心点的瓦片，依次增加瓦片的偏移加载
		PointF tilePoint=null;
		PointF tilePoint2=null;
		boolean ret = false;
		int ring =1;
		boolean nextRingTile=true;
		// Each pass adds ring number ring around the center tile; the first pass that adds nothing
		// ends the search.
		while(nextRingTile)
		{
			nextRingTile= false;
			//先上下扩展一圈
			for(int i=iIndexX-ring;i<=iIndexX+ring;i++)
			{
				ret = false;
				tilePoint = tileToScreen(i,iIndexY+ring,iIndexX,iIndexY,point,iWidth,iHeight);
				if(tilePoint!=null)
				{
					ret = true;
					TileIndex tileIndex2 = new TileIndex(i,iIndexY+ring,zoom);
					tileIndex2.screenPoint=tilePoint;
					tiles.add(tileIndex2);
				}
				tilePoint2= tileToScreen(i,iIndexY-ring,iIndexX,iIndexY,point,iWidth,iHeight);
				if(tilePoint2!=null)
				{
					ret = true;
					TileIndex tileIndex2 = new TileIndex(i,iIndexY-ring,zoom);
					tileIndex2.screenPoint=tilePoint2;
					tiles.add(tileIndex2);
				}
				if(ret)
				{
					nextRingTile = true;
					
				}
			}
			//再左右扩展一圈
			for(int i=iIndexY+ring-1;i>iIndexY-ring;i--)
			{
				ret = false;
				tilePoint = tileToScreen(iIndexX+ring,i,iIndexX,iIndexY,point,iWidth,iHeight);
				if(tilePoint!=null)
				{
					ret = true;
					TileIndex tileIndex2 = new TileIndex(iIndexX+ring, i, zoom);
					tileIndex2.screenPoint=tilePoint;
					tiles.add(tileIndex2);
				}
				tilePoint2= tileToScreen(iIndexX-ring,i,iIndexX,iIndexY,point,iWidth,iHeight);
				if(tilePoint2!=null)
				{
					ret = true;
					TileIndex tileIndex2 = new TileIndex(iIndexX-ring,i,zoom);
					tileIndex2.screenPoint=tilePoint2;
					tiles.add(tileIndex2);
				}
				if(ret)
				{
					nextRingTile = true;
					
				}
			}
			if(!nextRingTile)//向外扩展一圈都没有可取的瓦片 ，则不再扩展
			{   //如果配置了凸多边形边界，则进行瓦片与边界多边形的相交性判断
				return filterTilesByBounds(tiles);
			}
			
			ring++;
		}
		return tiles;
	}
	/**
	 * Without enough bound points the same list object is returned. Bound points go in as latitude
	 * and longitude degrees, and tile corners are taken from tileLatitude and tileLongitude at
	 * curZoomLevel.
	 */
	private ArrayList<TileIndex> filterTilesByBounds(ArrayList<TileIndex> tiles)
	{
		ArrayList<TileIndex> newTiles = tiles;
		// Filtering applies only with at least three bound points. Tiles that intersect the bound
		// polygon are kept. An empty input yields a new empty list.
		if(boundPoints!=null && boundPoints.size()>=3)
		{
			newTiles = new ArrayList<TileIndex>();
			if(tiles.size()>0)
			{
				//构造凸多边形
				Polygon boundPolygon = new ConvexPolygon();
				for(int i=0;i<boundPoints.size();i++)
				{
					GeoPoint point = boundPoints.get(i);
					boundPolygon.addPoint(point.getLatitudeE6()/(double)1000000,point.getLongitudeE6()/(double)1000000);
				}
				for(int i=0;i<tiles.size();i++)
				{
					TileIndex tileIndex = tiles.get(i);
					//构造瓦片多边形
					Polygon tilePolygon = new ConvexPolygon();
					
					//依次是左上，右上，右下，左下
					tilePolygon.addPoint(tileLatitude(curZoomLevel,tileIndex.y),tileLongitude(curZoomLevel,tileIndex.x));
					tilePolygon.addPoint(tileLatitude(curZoomLevel,tileIndex.y),tileLongitude(curZoomLevel,tileIndex.x+1));
					tilePolygon.addPoint(tileLatitude(curZoomLevel,tileIndex.y+1),tileLongitude(curZoomLevel,tileIndex.x+1));
					tilePolygon.addPoint(tileLatitude(curZoomLevel,tileIndex.y+1),tileLongitude(curZoomLevel,tileIndex.x));
					if(PolygonCollision.check(tilePolygon, boundPolygon).intersects())
					{
						newTiles.add(tileIndex);
					}
					
				}
			}
		}
		return newTiles;
	}
	//纬度
	public static double tileLatitude(int zoom,double indexY)
	{
		double flag = 1;
		if(indexY<0)
			flag=-1;
		return Math.atan(flag * Math.sinh(Math.PI * (1 - 2 * indexY / Math.pow(2, zoom)))) * 180.0 / Math.PI;
	}
	//经度
	public static double tileLongitude(int zoom,double indexX)
	{
		return indexX / Math.pow(2, zoom) * 360.0 - 180;
	}
	/**
	 * Returns the tile's top-left pixel, or null when the tile is off screen. Without rotation the
	 * tile is kept when its 256-pixel square overlaps the screen; for example x = −256 gives x +
	 * 256 = 0, which is rejected.
	 */
	PointF tileToScreen(int x0, int y0,int iIndexX,int iIndexY, PointF firstpoint, int width, int height)
	{
		PointF pt = new PointF();
		pt.x = (x0-iIndexX)*256+firstpoint.x;
		if(cutDirection==0)
		{
			pt.y = (y0-iIndexY)*256+firstpoint.y;
		}
		else if(cutDirection==1)
		{
			pt.y = firstpoint.y-(y0-iIndexY)*256;
		}
		
		//如果地图是旋转状态，则按旋转角度更正每一条边是否出现在屏幕范围
		if(mapState.rotation==0)
		{
			if (!(pt.x + 256> 0 && pt.x < width && pt.y + 256> 0 && pt.y < height))
			{
				pt=null;
			}
		}
		else
		{
			if(isTileVisible((int)pt.x, (int)pt.y, width, height,mapState.rotation,centerScreenPoint))
			{
				return pt;
			}
			else
			{
				pt=null;
			}
		}
		return pt;
	}
	//判断瓦片是否在可见范围，如果地图有旋转，则需要逐边计算是否在可视范围内
	static boolean isTileVisible(int x,int y,int width,int height,int rotation,Point centerPoint)
	{
		boolean ret = false;
		//(1)先判断顶点是否在屏幕内
		PointF pt0 = new PointF();
		MapView.rotatePoint(x,y,pt0,centerPoint,-Math.PI*rotation/180);
		if (pt0.x> 0 && pt0.x < width && pt0.y > 0 && pt0.y < height)
		{
			ret = true;
		}
		else
		{
			PointF pt1 = new PointF();
			MapView.rotatePoint(x+256,y,pt1,centerPoint,-Math.PI*rotation/180);
			//(2)判断上边穿过屏幕
			if((pt0.x<0 && pt1.x<0)
					||(pt0.y<0 && pt1.y<0)
					||(pt0.x>width && pt1.x>width)
					||(pt0.y>height && pt1.y>height))
			{
				PointF pt2 = new PointF();
				MapView.rotatePoint(x+256,y+256,pt2,centerPoint,-Math.PI*rotation/180);
				//(3)判断右边穿过屏幕
				if((pt1.x<0 && pt2.x<0)
						||(pt1.y<0 && pt2.y<0)
						||(pt1.x>width && pt2.x>width)
						||(pt1.y>height && pt2.y>height))
					//(4)判断下边穿过屏幕
				{
					PointF pt3 = new PointF();
					MapView.rotatePoint(x,y+256,pt3,centerPoint,-Math.PI*rotation/180);
					if((pt2.x<0 && pt3.x<0)
							||(pt2.y<0 && pt3.y<0)
							||(pt2.x>width && pt3.x>width)
							||(pt2.y>height && pt3.y>height))
					{
						//(5)判断左边穿过屏幕
						if(!((pt3.x<0 && pt0.x<0)
							||(pt3.y<0 && pt0.y<0)
							||(pt3.x>width && pt0.x>width)
							||(pt3.y>height && pt0.y>height)))
						{
							ret = true;
						}
					}
					else {
						ret= true;
					}
				}
				else
				{
					ret= true;
				}
			}
			else
			{
				ret= true;
			}
		}
		return ret;
	}
	/**
	 * 使用屏幕坐标从新定位地图中心点
	 * @param ptFrom 旧的中心点
	 * @param ptTo 新的屏幕位置的中心点
	 * @param zoom 地图级别
	 */
	public void panMap(PointF ptFrom, PointF ptTo,int zoom)
	{
		double resolution = resolutions[zoom];
		GeoPoint geoFrom = screenToProjection(ptFrom,centerPoint,centerScreenPoint,resolution,bounds);
		GeoPoint geoTo = screenToProjection(ptTo,centerPoint,centerScreenPoint,resolution,bounds);
		double lengthLon = geoTo.getX() - geoFrom.getX();
		double lengthLat = geoTo.getY() - geoFrom.getY();
		double x0 = centerPoint.getX()+lengthLon;
		double y0 = centerPoint.getY()+lengthLat;
		if ((MapConfig.projectionType == GeoPoint.EnumMapProjection. projection_900913)) {

			//将坐标规整到边界范围内
			
			while (x0 < bounds.minX) {
				x0 += (bounds.maxX - bounds.minX);
			}
			while (x0 > bounds.maxX) {
				x0 -= (bounds.maxX - bounds.minX);
			}
			while (y0 < bounds.minY) {
				y0 += (bounds.maxY - bounds.minY);
			}
			while (y0 > bounds.maxY) {
				y0 -= (bounds.maxY - bounds.minY);
			}
		}
		centerPoint.setY(y0);
		centerPoint.setX(x0);
	}
	/**
	 * Projected extent used to wrap coordinates; all four values are float.
	 */
	static class Bounds
	{
		float minX;
		float maxX;
		 float minY;
		 float maxY;
	}
	/**
	 * π / 180.
	 */
	private double degToRad = 0.01745329251994329;
	/**
	 * 计算两点之间距离
	 *
	 * @param point1
	 *            第一个地理坐标点
	 * @param point2
	 *            第二个地理坐标点
	 * @return 两个点之间距离(米)
	 */
	public float calculateDistance(GeoPoint point1, GeoPoint point2)
	{
		double dX1 = CoordinateUtil.fromE6(point1.getlongLongitudeE6());
		double dY1 = CoordinateUtil.fromE6(point1.getlongLatitudeE6());
		double dX2 = CoordinateUtil.fromE6(point2.getlongLongitudeE6());
		double dY2 = CoordinateUtil.fromE6(point2.getlongLatitudeE6());

	
		dX1 = dX1 * degToRad;
		dY1 = dY1 * degToRad;
		dX2 = dX2 * degToRad;
		dY2 = dY2 * degToRad;
		double sX1 = Math.sin(dX1);
		double sY1 = Math.sin(dY1);
		double cX1 = Math.cos(dX1);
		double cY1 = Math.cos(dY1);
		double sX2 = Math.sin(dX2);
		double sY2 = Math.sin(dY2);
		double cX2 = Math.cos(dX2);
		double cY2 = Math.cos(dY2);
		double xyz1[] = new double[3];
		double xyz2[] = new double[3];
		xyz1[0] = cX1 * cY1;
		xyz1[1] = cY1 * sX1;
		xyz1[2] = sY1;
		xyz2[0] = cY2 * cX2;
		xyz2[1] = cY2 * sX2;
		xyz2[2] = sY2;
		// 12742001.5798544 为地球直径(米)
		return (float) (Math.asin(Math.sqrt((xyz1[0] - xyz2[0]) * (xyz1[0] - xyz2[0]) + (xyz1[1] - xyz2[1])
				* (xyz1[1] - xyz2[1]) + (xyz1[2] - xyz2[2]) * (xyz1[2] - xyz2[2])) / 2D) * 12742001.5798544D);
	}
}
