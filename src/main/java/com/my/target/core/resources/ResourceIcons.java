/*
 * Draws small square ARGB icons in code: volume-on and volume-off speakers, a play button, a
 * shadowed circle and an arrow. Each public method allocates a bitmap, logs and returns null if
 * allocation throws OutOfMemoryError, and otherwise paints on a Canvas over it. Both volume icons
 * call drawSpeakerIcon first for the shared disc, ring and speaker outline, then add their own
 * strokes with the same Paint. Shapes are placed on a 100-unit grid scaled by width/100, so a
 * width of 200 doubles every coordinate.
 */
package com.my.target.core.resources;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import com.my.target.Logger;

public final class ResourceIcons
{
  /**
   * Returns a width-by-width bitmap, or null when it cannot be allocated.
   */
  public static Bitmap getVolumeOnIcon(int width)
  {
    Bitmap icon = null;
    try
    {
      icon = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
    }
    catch (OutOfMemoryError e)
    {
      Logger.log("cannot build icon: OOME");
    }
    if (icon != null)
    {
      // coordinates are given on a 100x100 grid and scaled to the icon size
      float coef = width / 100.0F;
      Paint fillPaint = new Paint();
      fillPaint.setColor(Color.TRANSPARENT);
      fillPaint.setStyle(Paint.Style.STROKE);
      // Must run before the arcs: drawSpeakerIcon turns this transparent Paint into a white
      // anti-aliased stroke of 3 grid units, and without that the arcs would be invisible.
      Canvas canvas = drawSpeakerIcon(coef, width, fillPaint, new Canvas(icon));
      RectF innerWaveRect = new RectF(57.0F * coef, 45.0F * coef, 67.0F * coef, 55.0F * coef);
      // Both arcs are centred at (62,50), with radii 5 and 10; starting at 90 degrees (straight
      // down) and sweeping -180 traces the right half up to the top, giving two sound waves.
      canvas.drawArc(innerWaveRect, 90.0F, -180.0F, false, fillPaint);
      RectF outerWaveRect = new RectF(52.0F * coef, 40.0F * coef, 72.0F * coef, 60.0F * coef);
      canvas.drawArc(outerWaveRect, 90.0F, -180.0F, false, fillPaint);
    }
    return icon;
  }
  
  public static Bitmap getVolumeOffIcon(int width)
  {
    Bitmap icon = null;
    try
    {
      icon = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
    }
    catch (OutOfMemoryError e)
    {
      Logger.log("cannot build icon: OOME");
    }
    if (icon != null)
    {
      float coef = width / 100.0F;
      Paint fillPaint = new Paint();
      fillPaint.setColor(Color.TRANSPARENT);
      fillPaint.setStyle(Paint.Style.STROKE);
      // The Paint is restyled by drawSpeakerIcon, so the cross below is drawn as white lines.
      Canvas canvas = drawSpeakerIcon(coef, width, fillPaint, new Canvas(icon));
      
      Path path = new Path();
      path.setFillType(Path.FillType.EVEN_ODD);
      // Two separate segments, (62,40)-(82,60) and (62,60)-(82,40), form an X to the right of the
      // speaker; the second moveTo keeps them unconnected.
      path.moveTo(62.0F * coef, 40.0F * coef);
      path.lineTo(82.0F * coef, 60.0F * coef);
      path.moveTo(62.0F * coef, 60.0F * coef);
      path.lineTo(82.0F * coef, 40.0F * coef);
      
      canvas.drawPath(path, fillPaint);
    }
    return icon;
  }
  
  public static Bitmap getPlayIcon(int width)
  {
    Bitmap icon = null;
    // Integer arithmetic; for width 100: width1q=25, maxTriHeight=28, triWidth=12.
    int width1q = width / 4;
    int maxTriHeight = width1q + width / 32;
    int triWidth = width / 8;
    try
    {
      icon = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
    }
    catch (OutOfMemoryError e)
    {
      Logger.log("cannot build play icon: OOME");
    }
    if (icon != null)
    {
      Canvas canvas = new Canvas(icon);
      Paint paintCircleFill = new Paint();
      paintCircleFill.setAntiAlias(true);
      paintCircleFill.setColor(0x88000000);
      
      RectF fillRect = new RectF(0.0F, 0.0F, width, width);
      canvas.drawOval(fillRect, paintCircleFill);
      
      // drawPaint with the default SRC_OVER mode and a transparent color leaves the bitmap
      // unchanged, so the translucent disc drawn above stays visible beneath the triangle.
      Paint paintErase = new Paint();
      paintErase.setColor(Color.TRANSPARENT);
      canvas.drawPaint(paintErase);
      
      // The same Paint is reused for the triangle, so its earlier transparent color is replaced
      // before drawing.
      paintErase.setStrokeWidth(4.0F);
      paintErase.setColor(0xFF00ABF2);
      paintErase.setStyle(Paint.Style.FILL_AND_STROKE);
      paintErase.setAntiAlias(true);
      
      
      // For width 100 the triangle is (36,28), (36,72) and (76,50), a right-pointing triangle
      // centred vertically inside the disc.
      Point p1 = new Point(triWidth * 3, maxTriHeight);
      Point p2 = new Point(triWidth * 3, width - maxTriHeight);
      Point p3 = new Point(width - triWidth * 2, width / 2);
      
      Path path = new Path();
      path.setFillType(Path.FillType.EVEN_ODD);
      path.moveTo(p1.x, p1.y);
      path.lineTo(p2.x, p2.y);
      path.lineTo(p3.x, p3.y);
      path.lineTo(p1.x, p1.y);
      path.close();
      
      canvas.drawPath(path, paintErase);
    }
    return icon;
  }
  
  public static Bitmap createCircleIcon(int width, int color)
  {
    Bitmap icon = null;
    // The bitmap is 10% larger than width to leave room for the shadow; width 100 gives a 110x110
    // bitmap.
    int widthWithShadow = (int)(width + width / 10.0F);
    int heightWithShadow = (int)(width + width / 10.0F);
    try{
      icon = Bitmap.createBitmap(widthWithShadow, heightWithShadow, Bitmap.Config.ARGB_8888);
    }
    catch(OutOfMemoryError e){
      Logger.log("cannot build play icon: OOME");
    }
    if(icon != null){
      Canvas canvas = new Canvas(icon);
      Paint paintCircleFill = new Paint();
      // The shadow is offset 2 px downward with a 2 px blur.
      paintCircleFill.setShadowLayer(2.0F, 0.0F, 2.0F, Color.LTGRAY);
      paintCircleFill.setAntiAlias(true);
      paintCircleFill.setColor(color);
      // For width 100 the oval spans (10,10) to (100,100), a 90 px circle with a 10 px margin on
      // every side of the 110 px bitmap.
      RectF fillRect = new RectF(width / 10.0F, width / 10.0F, width, width);
      canvas.drawOval(fillRect, paintCircleFill);
    }
    return icon;
  }
  
  public static Bitmap createArrowIcon(int width)
  {
    Bitmap icon = null;
    try
    {
      icon = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
    }
    catch (OutOfMemoryError e)
    {
      Logger.log("cannot build icon: OOME");
    }
    if (icon != null)
    {
      float coef = width / 100.0F;
      Paint fillPaint = new Paint();
      fillPaint.setStyle(Paint.Style.FILL);
      Canvas canvas = new Canvas(icon);
      fillPaint.setStrokeWidth(3.0F * coef);
      fillPaint.setColor(Color.WHITE);
      fillPaint.setAntiAlias(true);
      
      
      Path path = new Path();
      path.setFillType(Path.FillType.EVEN_ODD);
      // Traces a left-pointing arrow: the tip is at (7,50), the head's back edge runs at x=48 from
      // y=18 to 82, and the shaft reaches x=92 between y=35 and 65.
      path.moveTo(48.0F * coef, 18.0F * coef);
      path.lineTo(7.0F * coef, 50.0F * coef);
      path.lineTo(48.0F * coef, 82.0F * coef);
      path.lineTo(48.0F * coef, 65.0F * coef);
      path.lineTo(92.0F * coef, 65.0F * coef);
      path.lineTo(92.0F * coef, 35.0F * coef);
      path.lineTo(48.0F * coef, 35.0F * coef);
      path.close();
      
      canvas.drawPath(path, fillPaint);
    }
    return icon;
  }
  
  /**
   * Paints the shared speaker background onto canvas and returns the same canvas; it also mutates
   * paint, which callers then reuse.
   */
  private static Canvas drawSpeakerIcon(float coef, int width, Paint paint, Canvas canvas)
  {
    float strokeWidth = coef * 3.0F;
    Paint paintCircleFill = new Paint();
    paintCircleFill.setAntiAlias(true);
    paintCircleFill.setColor(0x88000000);
    
    RectF fillRect = new RectF(0.0F, 0.0F, width, width);
    canvas.drawOval(fillRect, paintCircleFill);
    

    Paint paintCircleStroke = new Paint();
    paintCircleStroke.setAntiAlias(true);
    paintCircleStroke.setStyle(Paint.Style.STROKE);
    paintCircleStroke.setStrokeWidth(strokeWidth);
    paintCircleStroke.setColor(Color.WHITE);
    // The radius is reduced by half the stroke so the ring stays inside the bitmap; for width 100
    // the stroke is 3 and the radius 48.5.
    canvas.drawCircle(width / 2, width / 2, width / 2 - strokeWidth / 2.0F, paintCircleStroke);
    
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(Color.WHITE);
    paint.setAntiAlias(true);
    

    Path speakerPath = new Path();
    speakerPath.setFillType(Path.FillType.EVEN_ODD);
    // The body is a box from x=23 to 38 and y=38 to 60, joined to a cone that widens to x=56, y=27
    // to 71.
    speakerPath.moveTo(23.0F * coef, 38.0F * coef);
    speakerPath.lineTo(23.0F * coef, 60.0F * coef);
    speakerPath.lineTo(38.0F * coef, 60.0F * coef);
    speakerPath.lineTo(38.0F * coef, 38.0F * coef);
    speakerPath.lineTo(56.0F * coef, 27.0F * coef);
    speakerPath.lineTo(56.0F * coef, 71.0F * coef);
    speakerPath.lineTo(38.0F * coef, 60.0F * coef);
    // A fresh subpath draws the box's top edge, which the cone segments above do not cover.
    speakerPath.moveTo(38.0F * coef, 38.0F * coef);
    speakerPath.lineTo(23.0F * coef, 38.0F * coef);
    speakerPath.close();
    
    // The caller's Paint has STROKE style, so only the outline is drawn.
    canvas.drawPath(speakerPath, paint);
    return canvas;
  }
}
