/*
 * Singleton that sends lists of print items to a V1Printer as a single transaction. init must be
 * called with a Context first; until then print returns without printing. Each item first sets its
 * alignment and is then printed in one of three ways: as a CODE_128 barcode, as a QR bitmap built
 * by createQRCode, or as trimmed text at its own size. After all items, three line feeds are
 * added. The counted overload repeats the whole list and pauses after each copy.
 */
package com.example.sunmiprint.printUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.sunmi.impl.V1Printer;

import java.util.Hashtable;
import java.util.List;

public class SunMiPos implements IPos{
    private V1Printer mPrinter;
    /**
     * Created eagerly when the class loads; mPrinter is the only state, and all callers share it
     * through this instance.
     */
    private static final SunMiPos ourInstance = new SunMiPos();

    private SunMiPos() {
    }

    public static SunMiPos getInstance() {
        return ourInstance;
    }

    @Override
    public void print(List<PosPrintInfo> posPrintInfoList, int printCount){
        // A count of zero or less prints nothing. With 2, it prints, sleeps 4 s, prints, and
        // sleeps 4 s again, blocking the calling thread the whole time.
        for (int i = 0; i < printCount; i++) {
            print(posPrintInfoList);
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void print(List<PosPrintInfo> posPrintInfoList){

        if (posPrintInfoList == null || posPrintInfoList.isEmpty()) {
            return;
        }
        if (mPrinter == null) {
            return;
        }
        // Every item and the final line feeds are issued between beginTransaction and
        // commitTransaction.
        mPrinter.beginTransaction();
        for (PosPrintInfo posPrintInfo : posPrintInfoList) {
            if (posPrintInfo.printType == PosPrintInfo.PRINT_TYPE_BAR_CODE) {
                mPrinter.setAlignment(posPrintInfo.getAlign());
                mPrinter.printBarCode(posPrintInfo.getContent(), BarcodeFormat.CODE_128, 380, 80);
                mPrinter.printText("\n");
            } else if (posPrintInfo.printType == PosPrintInfo.PRINT_TYPE_BAR_IMAGE) {
                mPrinter.setAlignment(posPrintInfo.getAlign());
                // Content that cannot be encoded prints no image.
                Bitmap qrCode = createQRCode(posPrintInfo.getContent(), 250, 250);
                if (qrCode != null) {
                    mPrinter.printBitmap(qrCode);
                    mPrinter.printText("\n");
                }
            } else {
                mPrinter.setAlignment(posPrintInfo.getAlign());
                // Content is trimmed and then given exactly one newline, so each text item ends on
                // its own line whatever whitespace it carried.
                mPrinter.printTextWithFont(posPrintInfo.getContent().trim() + "\n", "", posPrintInfo.getTextSize());
            }
        }
        mPrinter.lineWrap(3);
        mPrinter.commitTransaction();
    }

    @Override
    public void init(Context context) {
        // Repeat calls keep the first printer, even when they pass a different Context.
        if (mPrinter == null) {
            mPrinter = new V1Printer(context);
        }
    }

    public Bitmap createQRCode(String content, int width, int height) {
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Keeps the quiet zone around the code to one module.
            hints.put(EncodeHintType.MARGIN, 1);
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Sizes are read back from the matrix, not taken from the arguments, so the pixel
            // buffer always matches what was encoded.
            int wid = bitMatrix.getWidth();
            int hgt = bitMatrix.getHeight();
            int[] pixels = new int[wid * hgt];

            for(int y = 0; y < hgt; ++y) {
                for(int x = 0; x < wid; ++x) {
                    // Row-major indexing: with wid 250, point (3,2) goes to index 2*250+3 = 503.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * wid + x] = Color.BLACK;
                    } else {
                        pixels[y * wid + x] = Color.WHITE;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(wid, hgt, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, wid, 0, 0, wid, hgt);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
