/*
 * Keeps the score, the current level and the persistent settings as static state, backed by a
 * record store named "Settings". That store holds the sound and vibration flags, the saved level,
 * the high score and the score saved with the level. Every load or save goes through openStore,
 * which seeds five records when the store is empty, then reads or writes one record and closes the
 * store again. Scores are written as shorts with DataOutputStream and read back with
 * DataInputStream, while the flags and the level are raw single bytes. The static initializer sets
 * the expected record ids and loads the stored high score.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

class GameSettings
{

    /**
     * Every member is static, so no instance is ever made.
     */
    private GameSettings()
    {
    }


    static void addScore(int score)
    {
        currentScore += score;
    }

    /**
     * Nulling the field makes the next openStore reopen the store instead of reusing a closed
     * handle.
     */
    private static void closeStore() throws RecordStoreException
    {
        if(recordStore != null)
        {
            recordStore.closeRecordStore();
            recordStore = null;
        }
    }

    public static int getLevel()
    {
        return(level);
    }

    static int loadHighScore()
    {
        try
        {
            openStore();
            // A missing record or a read error lands in the catch below, and 0 is reported.
            byte bytes[] = recordStore.getRecord(highScoreRecordId);
            ByteArrayInputStream is = new ByteArrayInputStream(bytes);
            DataInputStream input = new DataInputStream(is);
            int score = input.readShort();
            input.close();
            closeStore();
            return(score);
        }
        catch(Exception e)
        {
            System.out.println("error in getting highScore record !!!!e = " + e.toString());
            return(0);
        }
    }

    static int loadLevel()
    {
        int retLevel = -1;
        try
        {
            openStore();
            // The first byte of the level record is the level; the score record saved with it then
            // restores currentScore. On any failure -1 is returned.
            retLevel = recordStore.getRecord(levelRecordId)[0];
            byte bytes[] = recordStore.getRecord(levelScoreRecordId);
            ByteArrayInputStream is = new ByteArrayInputStream(bytes);
            DataInputStream input = new DataInputStream(is);

            currentScore = input.readShort();
            input.close();
            closeStore();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            System.out.println("error in getting level e = " + e.toString());
        }
        return(retLevel);
    }

    public static short[] getLevelTime()
    {
        return(levelTimes[level]);
    }

    static int getScore()
    {
        return(currentScore);
    }

    static boolean loadSoundOn()
    {
        try
        {
            // Only a stored 1 counts as on. A failure turns sound on, while vibration falls back
            // to off below.
            return(readFlag(soundRecordId) == 1);
        }
        catch(Exception e)
        {
            System.out.println("error in getting sound record e= " + e.toString());
            return(true);
        }
    }

    static boolean loadVibrationOn()
    {
        try
        {
            return(readFlag(vibrationRecordId) == 1);
        }
        catch(Exception e)
        {
            System.out.println("error in getting vibration record !!!!!!!!!!!!!!!!!!!");
            return(false);
        }
    }

    private static int readFlag(int id)
        throws RecordStoreException
    {
        openStore();
        int result = -1;
        // Only the sound and vibration ids are accepted, and the store is closed before throwing
        // so it is not left open.
        if(id != vibrationRecordId && id != soundRecordId)
        {
            closeStore();
            throw new IllegalArgumentException("getValue(id) - invalid id: " + id);
        }
        byte record[] = recordStore.getRecord(id);
        result = record[0];
        closeStore();
        return(result);
    }

    private static void openStore() throws RecordStoreException
    {
        if(recordStore == null)
        {
            // Passing true creates the store if it does not exist yet.
            recordStore = RecordStore.openRecordStore("Settings", true);
        }
        // An empty store is seeded once, in this order, so a new store gives ids 1 to 5 to sound,
        // vibration, level, high score and level score, the same ids the static initializer sets.
        // Offsets 1 and 0 into flagBytes give starting values of 1 for sound, 0 for vibration and
        // 1 for the level.
        if(recordStore.getNumRecords() == 0)
        {
            soundRecordId = recordStore.addRecord(flagBytes, 1, 1);
            vibrationRecordId = recordStore.addRecord(flagBytes, 0, 1);
            levelRecordId = recordStore.addRecord(flagBytes, 1, 1);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(os);
            try
            {
                output.writeShort(0);
                byte bytes[] = os.toByteArray();
                output.close();
                highScoreRecordId = recordStore.addRecord(bytes, 0, bytes.length);
                levelScoreRecordId = recordStore.addRecord(bytes, 0, bytes.length);
            }
            catch(IOException e)
            {
                // A stream IOException reaches callers as a RecordStoreException.
                throw new RecordStoreException();
            }
        }
    }

    static void resetHighScore()
    {
        try
        {
            openStore();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(os);
            output.writeShort(0);
            byte bytes[] = os.toByteArray();
            output.close();
            recordStore.setRecord(highScoreRecordId, bytes, 0, bytes.length);
            // storedHighScore mirrors the stored value, so saveHighScore can skip writes that
            // would not raise it.
            storedHighScore = 0;
            closeStore();
        }
        catch(Exception e)
        {
            System.out.println("error in reseting highScore");
        }
    }

    public static void setLevel(int value)
    {
        // Values outside 1 to LEVEL_LIMIT are ignored, so nextLevel at level 4 leaves the level at
        // 4.
        if(1 <= value && value <= LEVEL_LIMIT)
        {
            level = (short)value;
        }
    }

    public static void resetLevel()
    {
        setLevel(1);
    }

    static void saveHighScore()
    {
        // Only a score above the last stored high score is written; a stored 120 with a current 90
        // returns at once.
        if(storedHighScore >= currentScore)
        {
            return;
        }
        try
        {
            openStore();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(os);
            // writeShort keeps only the low 16 bits and readShort sign-extends them, so a score of
            // 40000 would read back as -25536.
            output.writeShort(currentScore);
            byte bytes[] = os.toByteArray();
            output.close();
            recordStore.setRecord(highScoreRecordId, bytes, 0, bytes.length);
            storedHighScore = currentScore;
            closeStore();
        }
        catch(Exception e)
        {
            System.out.println("error int setting highScore e = " + e.toString());
        }
    }

    static void saveLevel(int value)
    {
        try
        {
            openStore();
            byte levelBytes[] =
            {
                (byte)value
            };
            recordStore.setRecord(levelRecordId, levelBytes, 0, 1);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(os);
            // Saving level 1 stores a zero score, so loading it starts from nothing; any other
            // level keeps the score reached so far.
            if(value != 1)
            {
                output.writeShort(currentScore);
            }
            else
            {
                output.writeShort(0);
            }
            byte bytes[] = os.toByteArray();
            output.close();
            recordStore.setRecord(levelScoreRecordId, bytes, 0, bytes.length);
            closeStore();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            System.out.println("error in keeping level e = " + e.toString());
        }
    }

    static void resetScore()
    {
        currentScore = 0;
    }

    public static void nextLevel()
    {
        setLevel(level + 1);
    }

    static void setSoundOn(boolean value)
    {
        try
        {
            writeFlag(soundRecordId, value);
        }
        catch(Exception e)
        {
            System.out.println("error setting sound e = " + e.toString());
        }
    }

    static void setVibrationOn(boolean value)
    {
        try
        {
            writeFlag(vibrationRecordId, value);
        }
        catch(Exception e)
        {
            System.out.println("error setting vibration e = " + e.toString());
        }
    }

    private static void writeFlag(int id, boolean value)
        throws RecordStoreException
    {
        openStore();
        if(id != vibrationRecordId && id != soundRecordId)
        {
            throw new IllegalArgumentException("setValue(id) - invalid id: " + id);
        }
        // This local array shadows the static flagBytes, so the seed values used by openStore stay
        // untouched.
        byte flagBytes[] = new byte[1];
        if(value)
        {
            flagBytes[0] = 1;
        }
        else
        {
            flagBytes[0] = 0;
        }
        recordStore.setRecord(id, flagBytes, 0, 1);
        closeStore();
    }

    /**
     * Seed bytes for new records: a record copied from offset 0 holds 0, and one copied from
     * offset 1 holds 1.
     */
    private static final byte flagBytes[] =
    {
        0, 1
    };
    private static RecordStore recordStore;
    private static int soundRecordId;
    private static int vibrationRecordId ;

    private static int levelRecordId ;
    private static int highScoreRecordId ;
    private static int levelScoreRecordId;

    private static int currentScore;

    private static int storedHighScore;
    /**
     * The level is 1-based and indexes levelTimes. setLevel keeps it within 1 to 4, so row 0 is
     * never returned.
     */
    private static short level = 1;
    // highest level accepted by setLevel
    private final static int LEVEL_LIMIT = 4;

    /**
     * One pair per level index 0 to 4, returned whole by getLevelTime.
     */
    private static short levelTimes[][] =
    {
        { 0, 0 },
        { 4, 0 },
        { 2, 30 },
        { 2, 0 },
        { 0, 30 }
    };
    /**
     * The ids are set to the values openStore assigns in a new store, so reads work before any
     * seeding in this run; loadHighScore catches its own errors and returns 0.
     */
    static
    {
    	currentScore=0;
        storedHighScore=0;
        levelRecordId = 3;
        GameSettings.highScoreRecordId = 4;
        levelScoreRecordId = 5;
        GameSettings.soundRecordId = 1;
        GameSettings.vibrationRecordId = 2;
        try
        {
            storedHighScore = loadHighScore();
        }
        catch(Exception e)
        {
            System.out.print("error in loading statics ...");
        }
    }
}
