/*
 * Shows a PDF fetched from a URL given in the launching Intent, with up to three optional action
 * buttons. onCreate reads the extras and leaves at once when the URL is empty. Otherwise it sets
 * up the buttons and starts an xUtils GET that downloads the file. Success loads the file into the
 * PDFView, an error shows a toast and closes the screen, and a progress dialog is shown from start
 * to finish. The pending request is kept so onDestroy can cancel it.
 */
package com.belrebex.qoffice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.uban.R;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PDFViewActivity extends AppBaseActivity {

    /**
     * The list travels as a Serializable extra, so the cast throws ClassCastException for a list
     * type that does not implement Serializable; a null list passes through.
     */
    public static void startActivity( Context context, String url, String title, List<String> buttonList) {
        Intent intent = new Intent( context, PDFViewActivity.class );
        intent.putExtra( "url", url );
        intent.putExtra( "title", title );
        intent.putExtra( "button_list", (Serializable) buttonList);
        context.startActivity( intent );
    }

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.pdfView)
    PDFView mPdfView;
    @BindView(R.id.button1)
    Button mButton1;
    @BindView(R.id.button2)
    Button mButton2;
    @BindView(R.id.button3)
    Button mButton3;

    private String url;
    private String title;
    private List<String> buttonList;
    private Callback.Cancelable mLoadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_pdfview );
        ButterKnife.bind( this );
        initBack();

        url = getIntent().getStringExtra( "url" );
        title = getIntent().getStringExtra( "title" );

        // A missing or empty url shows a toast and closes the screen before any request is made.
        if(TextUtils.isEmpty( url )){
            showToast( getString( com.belrebex.base.R.string.pdf_url_empty ) );
            finish();
            return;
        }

        if(!TextUtils.isEmpty( title )){
            mTitle.setText( title );
        }

        // Null when no list was passed; setupButtons then returns early through
        // CollectionUtils.isEmpty.
        buttonList = (List<String>) getIntent().getSerializableExtra( "button_list" );
        setupButtons( buttonList );

        loadPdf( url );
    }

    @Override
    protected void onDestroy() {
        // Cancels a download still running when the screen is destroyed, and drops the reference.
        if(mLoadTask != null){
            mLoadTask.cancel();
            mLoadTask = null;
        }
        super.onDestroy();
    }

    /**
     * Each entry has the form "label,target", and entry n drives button n. Entries after the third
     * are ignored, and buttons without an entry keep their layout visibility. For example,
     * "Sign,page1" shows Sign; a tap opens CommonRedirectActivity with page1 and closes this
     * screen.
     */
    private void setupButtons( List<String> buttonList ) {
        int num = 0;
        if(CollectionUtils.isEmpty( buttonList )){
            return;
        }
        for(String entry : buttonList){
            num+=1;

            if(num == 1){
                mButton1.setVisibility( View.VISIBLE );
                // An entry with no comma shows the whole string as its label, and its tap does
                // nothing because parts has length 1.
                mButton1.setText( entry.split( "," )[0] );
                mButton1.setOnClickListener( view -> {
                    String[] parts = entry.split( "," ) ;
                    if(parts.length>1){
                        CommonRedirectActivity.startActivity( this, entry.split( "," )[1] );
                        finish();
                    }
                } );
            }else if(num == 2){
                mButton2.setVisibility( View.VISIBLE );
                mButton2.setText( entry.split( "," )[0] );
                mButton2.setOnClickListener( view -> {
                    String[] parts = entry.split( "," ) ;
                    if(parts.length>1) {
                        CommonRedirectActivity.startActivity( this, entry.split( "," )[1] );
                        finish();
                    }
                } );
            }else if(num == 3){
                mButton3.setVisibility( View.VISIBLE );
                mButton3.setText( entry.split( "," )[0] );
                mButton3.setOnClickListener( view -> {
                    String[] parts = entry.split( "," ) ;
                    if(parts.length>1) {
                        CommonRedirectActivity.startActivity( this, entry.split( "," )[1] );
                        finish();
                    }
                } );
            }
        }
    }

    private void loadPdf( String url ) {
        RequestParams params = new RequestParams( url );
        // Kept so onDestroy can cancel a download still in progress.
        mLoadTask = x.http().get( params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess( File result ) {
                mPdfView.fromFile( result ).load();
            }

            @Override
            public void onError( Throwable ex, boolean isOnCallback ) {
                // Any download failure closes the viewer after the toast.
                showToast( getString( com.belrebex.base.R.string.pdf_url_error ) );
                finish();
            }

            @Override
            public void onCancelled( CancelledException cex ) {
            }

            @Override
            public void onFinished() {
                // Runs when the request ends and closes the dialog opened in onStarted.
                hideProgressDialog();
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                showProgressDialog();
            }

            @Override
            public void onLoading( long total, long current, boolean isDownloading ) {
            }
        } );
    }

}
