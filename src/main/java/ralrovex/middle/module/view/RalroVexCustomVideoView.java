/*
 * Video view that, when the parent fixes both width and height exactly, takes that size as it is
 * instead of letting the superclass fit it to the video; any other measure spec gets the normal
 * measuring.
 */
package ralrovex.middle.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class RalroVexCustomVideoView extends VideoView
{  
	public RalroVexCustomVideoView(Context context) 
	{  
		super(context);  
	}  
	public RalroVexCustomVideoView(Context context, AttributeSet attrs) 
	{  
		super(context, attrs);  
	}  
	public RalroVexCustomVideoView(Context context, AttributeSet attrs, int defStyle)
	{  
		super(context, attrs, defStyle);  
	}  
	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{  
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);  
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);  
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);  
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);  
		// Both axes must be EXACTLY; for example a 1080x1920 exact spec measures to 1080x1920
		// whatever the clip's aspect ratio.
		if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) { 
			setMeasuredDimension(widthSize, heightSize);   
		} 
		else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
