/*
 * Shows a native Android alert dialog for Unity managed code and reports the user's choice to the
 * "PlatformDialog" object through UnitySendMessage. The static methods forward to a singleton that
 * is created on first use and holds the activity, the button labels and the dialog currently on
 * screen. Each showDialog builds its dialog on the UI thread. The positive, negative and cancel
 * listeners clear dialogInstance and send OnPositive or OnNegative. Labels are read when the
 * UI-thread runnable builds the dialog, so set them before showing.
 */
package unity.plugins.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;

import com.unity3d.player.UnityPlayer;

public class NativeDialog
{
	// ボタンの種類
	public static final int SUBMIT_ONLY = 0;		//	OK
	public static final int YES_NO 		= 1;		//	OK/CANCEL

	// MonoBehavior名
	public static final String MonoBehaviourName = "PlatformDialog";

	/**
	 * Created by the first getInstance call, whose constructor captures
	 * UnityPlayer.currentActivity at that moment.
	 */
	private static NativeDialog instance = null;

	private Activity mainActivity;

	/**
	 * Non-null while a dialog is on screen; both showDialog overloads return early while it is
	 * set.
	 */
	private AlertDialog dialogInstance;

	private String labelPositive = "Yes";

	private String labelNegative = "No";
	
	private String labelClose = "Close";

	// ------------------------------------------------------------------------

	/**
	 * シングルトンインスタンスの取得
	 */
	public static NativeDialog getInstance()
	{
		if( instance == null )
		{
			instance = new NativeDialog();
		}
		return instance;
	}

	private void log( final String message )
	{
	}

	/**
	 * コンストラクタ
	 */
	public NativeDialog()
	{
		// Used as the default host activity until setActivity replaces it.
		mainActivity = UnityPlayer.currentActivity;
		// ボタン処理
		listenerPositive = new OnClickListener()
		{
			@Override
			public void onClick( final DialogInterface dialog , final int which )
			{
				log( "positive" );
				dialogInstance = null;
				UnityPlayer.UnitySendMessage( MonoBehaviourName , "OnPositive" , "positive" );
			}
		};

		listenerNegative = new OnClickListener()
		{
			@Override
			public void onClick( final DialogInterface dialog , final int which )
			{
				log( "negative" );
				dialogInstance = null;
				UnityPlayer.UnitySendMessage( MonoBehaviourName , "OnNegative" , "negative" );
			}
		};

		listenerCancel = new OnCancelListener()
		{
			@Override
			public void onCancel( final DialogInterface dialog )
			{
				log( "cancel" );
				dialogInstance = null;
				// A cancel is reported through OnNegative too, with "cancel" instead of "negative"
				// as the argument so the receiver can tell the two apart.
				UnityPlayer.UnitySendMessage( MonoBehaviourName , "OnNegative" , "cancel" );
			}
		};
	}

	// ------------------------------------------------------------------------

	/**
	 * ダイアログを閉じる
	 */
	public void dismiss()
	{
		// With no dialog on screen this does nothing, so extra calls are harmless.
		if( dialogInstance == null ){ return; }

		dialogInstance.dismiss();
		dialogInstance = null;
	}

	/**
	 * アクティビティの設定
	 */
	public void setActivity( Activity activity )
	{
		mainActivity = activity;
	}
	/**
	 * Changes only the positive label; the negative label keeps its previous value.
	 */
	public void setButtonLabel( String label )
	{
		labelPositive = label;
	}

	public void setButtonLabel( String posi , String nega )
	{
		labelPositive = posi;
		labelNegative = nega;
	}

	/**
	 * ダイアログ表示
	 * @param message		メッセージテキスト
	 * @param buttonType	ボタン種類
	 */
	public void showDialog( final String message , final int buttonType )
	{
		// Only one dialog at a time: a call is ignored while dialogInstance is set, and the
		// button and cancel listeners and dismiss clear it.
		if( dialogInstance != null ){ return; }

		Activity activity = mainActivity;
		activity.runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				// Rechecked on the UI thread because two calls can both pass the outer check
				// before either runnable runs; the second one is then dropped.
				if( dialogInstance != null ){ return; }
				AlertDialog.Builder builder = new AlertDialog.Builder( activity );

				// The dialog ignores the back key and outside touches, so the user has to press a
				// button.
				builder.setCancelable( false );

				builder.setMessage( message );

				final String posi_label;

				switch( buttonType )
				{
					case YES_NO:
					{
						builder.setNegativeButton( labelNegative , listenerNegative );
						posi_label = labelPositive;
					}
					break;

					// Any unknown buttonType, for example 5, is handled like SUBMIT_ONLY: a single
					// button labelled with labelClose.
					default:
					case SUBMIT_ONLY:
					{
						posi_label = labelClose;
					}
					break;
				}
				builder.setPositiveButton( posi_label , listenerPositive );

				builder.setOnCancelListener( listenerCancel );

				// show() returns the dialog, and it is stored so that dismiss and later show calls
				// can see it.
				dialogInstance = builder.show();
			}
		});
	}

	// ダイアログ表示
	public void showDialog( final String title , final String message , final int buttonType )
	{
		if( dialogInstance != null ){ return; }

		Activity activity = mainActivity;
		activity.runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				if( dialogInstance != null ){ return; }
				AlertDialog.Builder builder = new AlertDialog.Builder( activity );

				builder.setCancelable( false );

				builder.setTitle( title );
				builder.setMessage( message );

				String posi_label;
				switch( buttonType )
				{
					default:
					case SUBMIT_ONLY:
					{
						// Unlike the untitled overload, the single-button case here uses
						// labelPositive rather than labelClose.
						posi_label = labelPositive;
					}
					break;

					case YES_NO:
					{
						builder.setNegativeButton( labelNegative , listenerNegative );
						posi_label = labelPositive;
					}
					break;
				}
				builder.setPositiveButton( posi_label , listenerPositive );

				builder.setOnCancelListener( listenerCancel );

				dialogInstance = builder.show();
			}
		});
	}

	// ボタンを押した時のリスナー
	private OnClickListener listenerPositive;
	private OnClickListener listenerNegative;
	private OnCancelListener listenerCancel;


	// マネージ側からのメソッド呼び出し

	/** ダイアログを閉じる */
	public static void Dismiss(){
		// Each static entry point goes through getInstance, so the first call from managed code
		// creates the singleton.
		getInstance().dismiss();
	}

	/** ボタンラベルの設定 */
	public static void SetButtonLabel( String posi ){
		getInstance().setButtonLabel( posi );
	}
	
	/** ボタンラベルの設定 */
	public static void SetButtonLabel( String posi , String nega ){
		getInstance().setButtonLabel( posi , nega );
	}

	/** ダイアログ表示 ( タイトルなし ) */
	public static void ShowDialog( String message , int buttonType ){
		getInstance().showDialog( message , buttonType );
	}
	
	/** ダイアログ表示 */
	public static void ShowDialog( String title , String message , int buttonType ){
		getInstance().showDialog( title , message , buttonType );
	}
}
