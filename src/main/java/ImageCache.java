/*
 * Loads numbered PNG resources into static lists and derives more images from them by rewriting
 * per-pixel alpha. loadIconImages must run before getIcon or anything built from icons.
 * buildGradients must run before pickGradient reads the faded set. drawAligned places an image by
 * a 0–8 anchor code and skips it when it lies wholly off the canvas.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageCache {

   private static Vector pages = null;
	private static Vector icons = null;
	private static Image[] gradients = null;
	public static Image blankImage = null;

	public static void loadPageImages() {
	   pages = new Vector();
      //load images
      for (int i=0; i<1; i++) {
         try {
            pages.addElement(Image.createImage("/p"+i+".png"));
         } catch (Exception e) { ; }
      }
	}

	public static void loadIconImages() {
		icons = new Vector();
		
		//load images
		for (int i=0; i<51; i++) {
			try {
				icons.addElement(Image.createImage("/"+i+".png")); 
			} catch (Exception e) { ; }
		}
		
		// Icons 14 and 15 keep their own colours but take their alpha from the brightness of icons
		// 19 and 20.
		icons.setElementAt(blendImages(getIcon(14),getIcon(19),false),14);
		icons.setElementAt(blendImages(getIcon(15),getIcon(20),false),15);
	}

	public static void drawAligned(Graphics g, Image image, int x, int y, int alignment) {
		// The code's column (code/3) picks left, centre or right, and its row (code%3) picks top,
		// middle or bottom. For example, 4 shifts a 20×10 image by −10, −5. Codes outside 0–8
		// leave the point unchanged.
		switch (alignment) {
			case 0:
			case 1:
			case 2:
				x += 0;
				break;
			case 3:
			case 4:
			case 5:
				x -= image.getWidth() / 2;
				break;
			case 6:
			case 7:
			case 8:
				x -= image.getWidth();
				break;
		}
	
		switch (alignment) {
			case 0:
			case 3:
			case 6:
				y += 0;
				break;
			case 1:
			case 4:
			case 7:
				y -= image.getHeight() / 2;
				break;
			case 2:
			case 5:
			case 8:
				y -= image.getHeight();
				break;
		}

		// draw only when the image is at least partly on screen
		if (x+image.getWidth()+GameCanvas.offsetX>=0)
			if (x+GameCanvas.offsetX<GameCanvas.canvasWidth)
				if (y+image.getHeight()>=0)
					if (y<GameCanvas.canvasHeight)
						g.drawImage(image,x,y,Graphics.TOP|Graphics.LEFT);
	}
	
	public static Image blendImages(Image img1, Image img2, boolean doubleBlend) {
		int[] argb1 = new int[img1.getWidth()*img1.getHeight()];
		img1.getRGB(argb1,0,img1.getWidth(),0,0,img1.getWidth(),img1.getHeight());
		int[] argb2 = new int[img2.getWidth()*img2.getHeight()];
		img2.getRGB(argb2,0,img2.getWidth(),0,0,img2.getWidth(),img2.getHeight());

		int[] result = new int[argb1.length];
		for (int i=0; i<argb1.length; i++) {
			if (doubleBlend)
				argb2[i] = argb2[i]^0xffffffff;

			// Alpha is the mean of the second image's R, G and B: 0x00FF8000 gives (255+128)/3 =
			// 127. doubleBlend inverts every bit first, giving 255 minus that mean. The second
			// image needs at least as many pixels as the first.
			result[i] = (argb1[i]&0x00ffffff) |
							((((argb2[i]&0x00ff0000)>>16) +
									((argb2[i]&0x0000ff00)>>8) +
									((argb2[i]&0x000000ff)>>0)) / 3) << 24;
		}

		return Image.createRGBImage(result,img1.getWidth(),img1.getHeight(),true);
	}
	
	public static Image getIcon(int index) {
		return (Image)icons.elementAt(index);
	}

   public static Image getPage(int i) {
      return (Image)pages.elementAt(i);
   }
	
	public static Image pickGradient() {
	   Image img = null;
	   // With four faded images the thresholds are 6, 4, 2 and 0. A timer of 7–8 gives index 0,
	   // 5–6 index 1, 3–4 index 2 and 1–2 index 3. A timer of 0 or below falls back to index 0.
	   if (Cursor.blinkTimer > 8) {
			// opaque gradient icon
			img = getIcon(21);
		} else // faded variants of the gradient
			img = gradients[
						Cursor.blinkTimer>8*(gradients.length-1)/gradients.length ? 0 :
						Cursor.blinkTimer>8*(gradients.length-2)/gradients.length ? 1 :
						Cursor.blinkTimer>8*(gradients.length-3)/gradients.length ? 2 :
						Cursor.blinkTimer>8*(gradients.length-4)/gradients.length ? 3 : 0
					];
		return img;		
	}
	
	public static final Image fadeImage(Image image, int fade) {
		int[] data = new int[image.getWidth()*image.getHeight()];
		image.getRGB(data,0,image.getWidth(),0,0,image.getWidth(),image.getHeight());
		for (int i=0; i<data.length; i++)
			// just replace alpha value
			if ((((data[i] & 0xff000000) & 0xff000000) >> 24)!=0x00) {
				// Fade 80 gives alpha 204. Fully transparent pixels are left transparent.
				int alpha = ((fade*0xff) / 100);
				data[i] = (data[i] & 0x00ffffff) | (alpha << 24);
			}
		return Image.createRGBImage(data,image.getWidth(),image.getHeight(),true);
	}
	
	public static final void buildGradients() {
		gradients = new Image[] {
			fadeImage(getIcon(21), 80),
			fadeImage(getIcon(21), 60),
			fadeImage(getIcon(21), 40),
			fadeImage(getIcon(21), 20),
			};
	}
	
	public static final void buildBlankImage() {
		blankImage = ImageCache.fadeImage(Image.createImage(100,100),25);
	}

}
