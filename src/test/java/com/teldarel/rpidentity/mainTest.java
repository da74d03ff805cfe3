/*
 * Runs the RPIdentity plug-in end to end on an in-process Server: start uses a fresh temporary
 * folder, prints into an in-memory buffer, loads the compiled classes and joins one player. Each
 * test feeds console lines through run and checks the returned text or the YAML the plug-in saved
 * under plugins. The startup log stays in the buffer until the first run call.
 */
package com.teldarel.rpidentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the plug-in from target/classes as the stand-in server does, with Alex online,
 * and plays the console and players through the stand-in's console lines.
 */
class mainTest
{

    /**
     * JUnit gives each test a new empty directory, so saved files never carry over; only
     * dataSurvivesARestart starts twice over one folder.
     */
    @TempDir
    File folder;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception
    {
        server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        // The path is relative to the working directory, so the main classes must be compiled and
        // the tests run from the project root.
        server.start(new File("target/classes"));
        // sudo, inv and tab for a named player throw unless that player has joined, so every test
        // starts with one online.
        server.console("join Alex");
    }

    private String run(String... lines)
    {
        // Drops earlier output so exact assertEquals checks see only the replies to these lines.
        output.reset();
        for (String line : lines)
        {
            server.console(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    private Path file(String name)
    {
        return folder.toPath().resolve("plugins/" + name);
    }

    private String data() throws Exception
    {
        return Files.readString(file("RPIdentity/data.yml"));
    }

    @Test
    void enableWritesConfigAndDisableLogs() throws Exception
    {
        assertTrue(output.toString(StandardCharsets.UTF_8).contains("[INFO] [RPIdentity] The plugin has been enabled"));
        String config = Files.readString(file("RPIdentity/config.yml"));
        // The header is written first, one '# ' comment line per header line.
        assertTrue(config.startsWith("# RPIdentity by ExampleDev\n# Placeholder Available:\n# %player%"));
        assertTrue(config.contains("glow: true") && config.contains("undefined_gender:") && config.contains("config_version: 1.2"));
        assertTrue(Files.exists(file("RPIdentity/data.yml")));
        output.reset();
        server.stop();
        assertTrue(output.toString(StandardCharsets.UTF_8).contains("[RPIdentity] The plugin has been disabled"));
    }

    @Test
    void ageIsStored() throws Exception
    {
        // A player's reply arrives as '[name] ' plus the message; data.yml holds the age two
        // spaces in, under the player's UUID.
        assertEquals("[Alex] §3§lRPIdentity: §fYou have set your age.\n", run("sudo Alex age 30"));
        assertTrue(data().contains("  age: 30\n"));
        assertTrue(run("sudo Alex age").contains("Incomplete command"));
    }

    @Test
    void ageBounds() throws Exception
    {
        assertTrue(run("sudo Alex age 99").contains("You have set your age."));
        assertTrue(run("sudo Alex age 100").contains("Your age must be less than §b100"));
        // A word and a decimal each give the message once, so 5.0 is not read as 5; the stored age
        // stays 99.
        assertEquals("[Alex] §3§lRPIdentity: §fAge must be numerical.\n".repeat(2), run("sudo Alex age abc", "sudo Alex age 5.0"));
        assertTrue(data().contains("  age: 99\n"));
    }

    @Test
    void genderIsStoredInItsFixedForm() throws Exception
    {
        // Any letter case is accepted and saved with a leading capital, e.g. FeMaLe is saved as
        // Female.
        assertTrue(run("sudo Alex gender FeMaLe").contains("You have set your gender."));
        assertTrue(data().contains("  gender: Female\n"));
        run("sudo Alex gender MALE");
        assertTrue(data().contains("  gender: Male\n"));
        assertTrue(run("sudo Alex gender robot").contains("Gender was not recognized"));
        assertTrue(run("sudo Alex gender").contains("Incomplete command"));
    }

    @Test
    void birthdayStoresTheFirstArgument() throws Exception
    {
        // Only the first word after birthday is saved; 'May' is dropped.
        assertTrue(run("sudo Alex birthday 12/05 May").contains("You have set your birthday."));
        assertTrue(data().contains("  birthday: 12/05\n"));
        assertTrue(run("sudo Alex birthday").contains("Incomplete command"));
    }

    @Test
    void giveHandsTheCard()
    {
        run("sudo Alex age 30", "sudo Alex gender female", "sudo Alex birthday 12/05");
        // The lookup finds the online player from the lower-cased name; the lore shows the name as
        // typed, while age, gender and birthday come from that player's stored data.
        assertEquals("§3§lRPIdentity: §fYou gave §bID Card §fto §balex§f.\n", run("rpidentity give alex"));
        // inv prints each filled slot through ItemStack.toString.
        assertEquals("BOOK x1\n  name: §bIdentity Card\n  lore: §r\n  lore: §fName: §balex\n  lore: §fAge: §b30\n"
                + "  lore: §fGender: §bFemale\n  lore: §fBirthday: §b12/05\n  enchantments: {PROTECTION_FALL=1}\n  flags: [HIDE_ENCHANTS]\n", run("inv Alex"));
        assertTrue(run("rpidentity give Steve").contains("The player §bSteve §fis offline."));
        assertTrue(run("rpidentity give").contains("Incomplete command"));
    }

    @Test
    void unsetValuesOnTheCardAndInPlaceholders()
    {
        run("rpidentity give Alex");
        assertTrue(run("inv Alex").contains("Age: §bnone\n  lore: §fGender: §bMale\n  lore: §fBirthday: §bnone\n"));
        // For a name that never joined, the placeholders give 0, Male and N/A.
        assertEquals("0 Male N/A\n", run("papi parse Steve %rpidentity_age% %rpidentity_gender% %rpidentity_birthday%"));
    }

    @Test
    void reloadReadsEditsOnDiskAndFillsDefaults() throws Exception
    {
        Path config = file("RPIdentity/config.yml");
        // Both files are overwritten behind the plug-in's back, so only reload can bring in glow:
        // false and age 42; the data key is the UUID OfflinePlayer derives from the name.
        Files.writeString(config, "item:\n  glow: false\nmessages:\n  reload: '&aReloaded'\n");
        Files.writeString(file("RPIdentity/data.yml"), new org.bukkit.OfflinePlayer("Alex").getUniqueId() + ":\n  age: 42\n");
        assertEquals("§aReloaded\n", run("rpidentity reload"));
        // reload writes back keys the edited file lacks, such as material.
        assertTrue(Files.readString(config).contains("material: BOOK"));
        assertEquals("42\n", run("papi parse Alex %rpidentity_age%"));
        run("rpidentity give Alex");
        assertTrue(run("inv Alex").contains("enchantments: {}\n  flags: []\n"));
    }

    @Test
    void helpPrintsTheFixedLines()
    {
        assertTrue(run("rpidentity help").startsWith("§3§lRPIdentity §b§lV§b1.2 §fBy §aExampleDev\n§r\n§a/rpidentity give/help/reload\n"));
    }

    @Test
    void rpidentityNeedsThePermissionAndASubcommand()
    {
        // Without op the player gets the permission message even for help.
        assertEquals("[Alex] §3§lRPIdentity: §fYou don't have permission.\n", run("sudo Alex rpidentity help"));
        assertTrue(run("op Alex", "sudo Alex rpidentity").contains("[Alex] §3§lRPIdentity: §fIncomplete command"));
    }

    @Test
    void tabCompletionByPrefix()
    {
        run("join Bob");
        // A trailing space yields an empty last argument, e.g. 'rpidentity ' splits into
        // rpidentity and '', which every option matches; prefixes match in any case, give
        // completes online names, and a player without op gets an empty list.
        assertEquals("[help, give, reload]\n[give]\n[reload]\n[Alex, Bob]\n[Bob]\n[]\n", run("tab console rpidentity ", "tab console rpidentity G",
                "tab console rpidentity r", "tab console rpidentity give ", "tab console rpidentity give b", "tab Alex rpidentity "));
    }

    @Test
    void placeholdersGiveTheStoredValues()
    {
        run("sudo Alex age 30", "sudo Alex gender female", "sudo Alex birthday 12/05");
        assertEquals("30 Female 12/05 %rpidentity_other%\n", run("papi parse Alex %rpidentity_age% %rpidentity_gender% %rpidentity_birthday% %rpidentity_other%"));
    }

    @Test
    void dataSurvivesARestart() throws Exception
    {
        run("sudo Alex age 30");
        // stop disables the plug-ins and start builds a new Server over the same folder, so the
        // age must come from the saved data.yml.
        server.stop();
        start();
        assertEquals("30\n", run("papi parse Alex %rpidentity_age%"));
    }

    @Test
    void bStatsKeepsItsSettings() throws Exception
    {
        String settings = Files.readString(file("bStats/config.yml"));
        assertTrue(settings.contains("enabled: true") && settings.contains("serverUuid: "));
    }

}
