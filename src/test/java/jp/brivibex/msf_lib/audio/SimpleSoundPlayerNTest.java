/*
 * Drives SimpleSoundPlayerN as the engine would. Sound 1 loads into a SoundPool and sound 2 into a
 * streamed MediaPlayer, and both are played on player slots 0 and 1. The test checks looping and
 * loop changes, suspend and resume, volume limits, the silent ringer and release, reading private
 * fields and the shadow pool's play record to see what happened.
 */
package jp.brivibex.msf_lib.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static jp.obririx.sarupyon.AppTestRunner.field;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import jp.obririx.sarupyon.AppActivity;
import jp.obririx.sarupyon.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Constructor;
import java.util.List;

@RunWith(AppTestRunner.class)
public class SimpleSoundPlayerNTest
{
  @Test
  public void playsPoolAndStreamSoundsOnPlayers() throws Exception
  {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    // Every media source reports a length of 1000 ms and is prepared with no delay, so the shadow
    // MediaPlayer can play it.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    // The engine makes the player through its private constructor: 2 players, 2 and 4 streamed.
    Constructor<SimpleSoundPlayerN> make =
        SimpleSoundPlayerN.class.getDeclaredConstructor(Context.class, int.class, int[].class);
    make.setAccessible(true);
    SimpleSoundPlayerN player = make.newInstance(activity, 2, new int[] {2, 4});

    // A pool load blocks until the pool reports the load done; the helper below does that from
    // this thread.
    loadPoolSound(player, 1);
    player.load(2);
    // Ids 3 and 4 both fail to load.
    assertThrows(RuntimeException.class, () -> player.load(3));
    assertThrows(Throwable.class, () -> player.load(4));
    SoundMemoryPool.PoolSound pool = (SoundMemoryPool.PoolSound) player.getSound(1);
    StreamSound stream = (StreamSound) player.getSound(2);
    // The shadow pool keeps each play with its loop count and volumes.
    List<ShadowSoundPool.Playback> played = field(Shadow.extract(pool.m_pool), "playedSounds");

    player.playSound(0, 2, true);
    MediaPlayer media = field(stream, "m_player");
    assertTrue(media.isPlaying() && media.isLooping());
    // A non-looping play records loop 0. A change to looping plays the sound again with loop -1,
    // SoundPool's endless loop. The same change a second time plays nothing, leaving 2 entries.
    player.playSound(1, 1, false);
    player.changePlayingSound(1, 1, true);
    player.changePlayingSound(1, 1, true);
    assertEquals(2, played.size());
    assertEquals(0, played.get(0).loop);
    assertEquals(-1, played.get(1).loop);
    // Only the same id looping and asked to loop again is left alone.
    player.changePlayingSound(0, 2, true);
    assertSame(media, field(stream, "m_player"));
    player.changePlayingSound(0, 2, false);
    media = field(stream, "m_player");
    assertTrue(media.isPlaying() && !media.isLooping());

    // Suspended and resumed: only what was looping plays again; stopped is forgotten.
    player.playSound(0, 2, true);
    player.playSound(1, 1, false);
    player.suspendSound();
    assertNull(field(stream, "m_player"));
    player.resumeSound();
    media = field(stream, "m_player");
    assertTrue(media.isPlaying() && media.isLooping());
    assertEquals(3, played.size());
    // A slot stopped while suspended is not resumed.
    player.stopSound(0);
    player.resumeSound();
    assertNull(field(stream, "m_player"));

    player.playSound(0, 2, true);
    media = field(stream, "m_player");
    // Volume above 1 is held at 1.
    player.setSoundVolume(1.5f);
    assertEquals(1f, shadowOf(media).getLeftVolume(), 0f);
    player.setSoundVolume(0, 0.5f);
    assertEquals(0.5f, shadowOf(media).getLeftVolume(), 0f);
    // With the ringer off every player plays at 0, and each keeps its level for later.
    audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    player.updateFrameSilentVolume();
    assertEquals(0f, shadowOf(media).getLeftVolume(), 0f);
    player.playSound(1, 1, false);
    assertEquals(0f, played.get(played.size() - 1).leftVolume, 0f);
    audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    player.updateFrameSilentVolume();
    assertEquals(0.5f, shadowOf(media).getLeftVolume(), 0f);

    // Release drops the pool and the stream's player and source, and a later getSound(2) yields a
    // different StreamSound object.
    player.releaseSound();
    assertNull(pool.m_pool);
    assertNull(field(stream, "m_player"));
    assertNull(field(stream, "m_source"));
    assertNotSame(stream, player.getSound(2));
  }

  /** Loads on another thread, as the engine's thread does, and reports the load done. */
  private static void loadPoolSound(SimpleSoundPlayerN player, int id) throws Exception
  {
    // The load runs on its own thread, which waits in a timed sleep for the report. The loop polls
    // every 1 ms until the pool exists and the thread is in that state. Then it reports load done,
    // and waits up to 10 s for the thread to end.
    SoundContainer container = field(player, "m_soundContainer");
    Thread engine = new Thread(() -> player.load(id));
    engine.start();
    // Once the pool is there and the thread sleeps, it waits for the load to be reported.
    while (engine.isAlive() && (field(container, "m_poolSound") == null
        || engine.getState() != Thread.State.TIMED_WAITING))
    {
      Thread.sleep(1);
    }
    SoundMemoryPool pool = field(container, "m_poolSound");
    pool.onLoadComplete(null, 0, 0);
    engine.join(10000);
    assertFalse(engine.isAlive());
  }
}
