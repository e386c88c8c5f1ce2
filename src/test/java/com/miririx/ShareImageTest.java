/*
 * Checks the share background download. At start, a newer image version is fetched, saved as
 * SHARE_BG.jpg, and its version stored as image_version. A version not above the configured one
 * fetches nothing. The file variant keeps the version answer in SHARE_IMAGE_VERSION and fetches
 * the image again only for a higher version.
 */
package com.miririx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.miririx.wstlapp.util.FileUtil;
import com.miririx.wstlapp.util.ShareImageApi;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class ShareImageTest extends AppTest {

    @Test
    public void newerShareImageIsDownloadedAtStart() throws Exception {
        startServer();
        startGame();
        await(() -> NKDataCenter.getInstance().getIntData("image_version") == 2);
        // The saved file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/cdn/share_bg.jpg").toPath()),
                Files.readAllBytes(new File(game.getFilesDir(), "SHARE_BG.jpg").toPath()));
    }

    @Test
    public void shareImageNotAboveTheConfiguredVersionIsNotDownloaded() throws Exception {
        startServer("cdn/nk_app_version", version(44, ""),
                "cdn/nk_share_image_version", "{\"version\":1,\"path\":\"http://127.0.0.1:18614/cdn/share_bg.jpg\"}");
        loggedIn();
        await(() -> received("GET /cdn/nk_share_image_version"));
        // Version 1 is not above the configured version, so neither the request nor the file
        // appears.
        assertFalse(received("GET /cdn/share_bg.jpg"));
        assertFalse(FileUtil.isExistFile(game, "SHARE_BG.jpg"));
    }

    @Test
    public void fileVariantKeepsTheVersionFileAndNeedsAVersionAboveTheStoredOne() throws Exception {
        startServer("cdn/nk_share_image_version", "{\"version\":3,\"path\":\"http://127.0.0.1:18614/cdn/bg3.jpg\"}",
                "cdn/bg3.jpg", "image");
        startGame();
        await(() -> NKDataCenter.getInstance().getIntData("image_version") == 3);
        ShareImageApi.checkShareImage(game);
        // The second check finds version 3 again, which is not above the stored 3, so no second
        // image fetch is expected.
        await(() -> count("GET /cdn/nk_share_image_version") == 2);
        // Submitting an empty task to the single thread pool and waiting on it lets any queued
        // work finish before the fetches are counted.
        NKBaseSDK.getInstance().getSingleThreadPool().submit(() -> { }).get();
        assertEquals(1, count("GET /cdn/bg3.jpg"));
        assertEquals("{\"version\":3,\"path\":\"http://127.0.0.1:18614/cdn/bg3.jpg\"}", FileUtil.readFile(game, "SHARE_IMAGE_VERSION"));
    }
}
