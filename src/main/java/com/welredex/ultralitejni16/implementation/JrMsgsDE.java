/*
 * Installs the German message set into the shared JrMsgs tables: one call sets JrMsgs._codes to
 * the English code array and JrMsgs._msgs to a German array built in the same order. A message is
 * found by position, so the string at index i describes the code at index i of JrMsgsEN.CODES, and
 * the trailing comment on each string names that code. Calling this loader, or the English or
 * French one, replaces both fields, so the most recent call decides the language. The numbered
 * placeholders %1 to %3 carry over from the English texts, though their order within a sentence
 * may differ.
 */
package com.welredex.ultralitejni16.implementation;

/** German error messages, in the order of {@link JrMsgsEN#CODES}. */
final class JrMsgsDE
{
    /**
     * Takes no arguments and returns nothing; its whole effect is on the two static JrMsgs fields,
     * and it builds a new German array on every call rather than reusing one. Because the codes
     * come from JrMsgsEN, adding or removing a code there means adding or removing the German
     * string at exactly the same index, or every later string pairs with the wrong code. For
     * example, a new code inserted between -1625 and -1506 moves -1506 from index 2 to index 3,
     * and Unbekannte Kollatierung must move with it.
     */
    static void loadErrMsgs()
    {
        // Assigns the same array object that JrMsgsEN.CODES refers to, not a copy, so the German,
        // French and English loaders all leave an identical reference in JrMsgs._codes, and any
        // write to an element of CODES shows up for every language. The array runs in ascending
        // numeric order, from -1740 through the negative codes and then from 100 to 151, so it is
        // sorted by value and not grouped by topic.
        JrMsgs._codes = JrMsgsEN.CODES;
        // Each string is matched by position, so the line order here is the contract: the first
        // string belongs to -1740 and the last, Datenbank wurde wiederhergestellt, to 151.
        // Placeholders are numbered, so a translation can reorder them: for -162 the German text
        // uses %1, then %3, then %2, where the English text uses %1, %2, %3. The same German text
        // appears under both -1263 and 148, so a message string alone does not identify its code.
        JrMsgs._msgs = new String[] {
            "Server ist aktiv, aber die Versionen stimmen nicht überein", // -1740
            "Eine oder mehrere Bereitstellungsdateien sind ungültig", // -1625
            "Unbekannte Kollatierung '%1'", // -1506
            "Unbekannte Eigenschaft '%1'", // -1498
            "Mobile Link-Authentifizierung auf dem Client fehlgeschlagen (Status %1, Wert %2)", // -1497
            "Fehler in der LOAD TABLE-Datendatei '%1'", // -1496
            "UNIQUE-Index für Tabelle '%1' kann nicht erstellt werden", // -1453
            "Keine Transformationsdefinition für Index '%1'", // -1444
            "Die SRID einer Spalte oder eines Ausdrucks ist unbekannt", // -1409
            "Ungültiger Wert für Spalte '%1' heruntergeladen", // -1382
            "Tabelle '%1' muss synchronisiert werden, um in Publikation '%2' aufgenommen zu werden", // -1328
            "Fehlendes Trennzeichen in SQL-Zeichenfolge", // -1315
            "Maximale Zeichenfolgenlänge überschritten", // -1313
            "Mobile Link-Kommunikationsfehler -- Code: %1, Parameter: %2, Systemcode: %3", // -1305
            "Parameter '%1' darf nicht NULL sein", // -1277
            "Eine Synchronisation oder Dateiübertragung ist bereits im Gange", // -1272
            "Ereignisparameter '%1' nicht gefunden", // -1267
            "Zeitüberschreitung beim Warten auf Ereignisbenachrichtigungs-Warteschlange '%1'", // -1266
            "Ereignisobjekt '%1' ist bereits vorhanden", // -1265
            "Ungültiger Ereignisobjektname '%1'", // -1264
            "Ereignisbenachrichtigungs-Warteschlange '%1' nicht gefunden", // -1263
            "Maximale Anzahl offener Cursor überschritten", // -1230
            "Ungültiges Synchronisationsprofil '%1'", // -1224
            "Synchronisationsprofil '%1' ist bereits vorhanden", // -1223
            "Synchronisationsprofil '%1' nicht gefunden", // -1217
            "Benutzer '%1' ist bereits vorhanden", // -1198
            "Die UltraLite-Datenbank ist beschädigt", // -1186
            "Index '%1' ist beschädigt", // -1185
            "Die Spiegeldatei stimmt nicht mit der Datenbank überein", // -1138
            "Maximale Zeilengröße überschritten", // -1132
            "Die Mobile Link-Remote-ID kann nach dem Festlegen nicht mehr geändert werden", // -1118
            "Zeile überschreitet die Seitengröße der Datenbank", // -1117
            "Erforderliche Synchronisationsinformation '%1' wurde nicht angegeben", // -1111
            "Synchronisation ist nicht eintrittsinvariant", // -1110
            "Einer unverschlüsselten Datenbank kann keine Verschlüsselung hinzugefügt werden", // -1109
            "Maximale Anzahl von Blob-Referenzen überschritten", // -1107
            "Maximale Anzahl von Publikationen überschritten", // -1106
            "Maximale Anzahl von Benutzern überschritten", // -1104
            "Kein teilweiser Download gefunden", // -1103
            "Der Download konnte nicht neu gestartet werden", // -1102
            "Spalte '%1' ist nicht indiziert", // -1101
            "Spalte '%1' ist nicht streamfähig", // -1100
            "Funktion '%1' ist in dieser UltraLite-Engine nicht aktiviert", // -1092
            "Ungültiger Wert für Verbindungsparameter '%1'", // -1053
            "Datenbankdatei '%1' ist ungültig", // -1006
            "Datenbankdatei '%1' wurde mit einer neueren Version der Software erstellt", // -1005
            "Datei '%1' ist keine Datenbankdatei", // -1004
            "Nicht erkannte Option '%1' in Parameterzeichenfolge", // -1002
            "Verschlüsselung konnte nicht initialisiert werden", // -984
            "Falsche Datenträger-ID für '%1'", // -975
            "Geräte-E/A fehlgeschlagen", // -974
            "Fehler beim Dekomprimieren der Daten", // -960
            "Fehler beim Komprimieren der Daten", // -959
            "Ungültige Synchronisationsinformationen", // -956
            "Verbindung '%1' ist bereits vorhanden", // -955
            "UltraLite-Datenbank '%1' nicht gefunden", // -954
            "Schema-Upgrade ist nicht zulässig", // -953
            "Synchronisationsstatus ist unbekannt", // -952
            "Ungültiger Verweis auf Integritätsregel '%1'", // -937
            "Datenbank '%1' kann nicht gestartet werden: Sie wurde mit einer neueren Version der Software erstellt", // -934
            "Integritätsregel '%1' nicht gefunden", // -929
            "Operation an einem geschlossenen Objekt versucht", // -908
            "Verschlüsselungsfehler", // -895
            "Client hat nicht genügend Arbeitsspeicher", // -876
            "Pro Anweisung kann nur eine Ergebnismenge geöffnet sein", // -873
            "Ungültige Verwendung von DISTINCT in Aggregatfunktion", // -863
            "Aggregatausdruck '%1' enthält mehrere Spalten", // -861
            "Synchronisation wegen eines Fehlers auf dem Server fehlgeschlagen: %1", // -857
            "Cursor befindet sich in einem ungültigen Zustand", // -853
            "Entschlüsselungsfehler", // -851
            "Falscher oder fehlender Schlüssel für die Verschlüsselung", // -840
            "Download wegen Konflikten mit vorhandenen Zeilen fehlgeschlagen", // -839
            "Alias '%1' wird vor seiner Definition verwendet", // -831
            "Alias '%1' ist nicht eindeutig", // -830
            "Tabelle '%1' ist bereits enthalten", // -822
            "Zu viele temporäre Tabellen", // -817
            "Datei '%1' wird verwendet", // -816
            "Cursor ist nicht aktualisierbar", // -813
            "Kein passendes Element in der SELECT-Liste gefunden", // -812
            "Upload auf dem Server fehlgeschlagen", // -794
            "Ereignis '%1' nicht gefunden", // -771
            "Ungültiger SQL-Bezeichner '%1'", // -760
            "Funktion wird in UltraLite nicht unterstützt", // -749
            "UltraLite wurde nicht initialisiert", // -739
            "Ungültiger Parameter", // -735
            "Parameterindex außerhalb des gültigen Bereichs", // -689
            "Ressourcenbegrenzung für '%1' überschritten", // -685
            "Cursorname '%1' wird bereits verwendet", // -683
            "Indexname '%1' ist mehrdeutig", // -678
            "Datenbank '%1' kann nicht gelöscht werden", // -651
            "Ungültiger Indextyp", // -650
            "Datenbank wurde nicht erstellt", // -645
            "Ungültige Seitengröße", // -644
            "Ungültiger Deskriptorname", // -642
            "Fehler bei der Zuweisung", // -641
            "Ungültiger Deskriptorindex", // -640
            "Rechtsseitige Abschneidung von Zeichenfolgendaten", // -638
            "Division durch null", // -628
            "Datentyp nicht zulässig", // -624
            "Funktion '%1' wurde in Bibliothek '%2' nicht gefunden", // -621
            "Bibliothek '%1' konnte nicht geladen werden", // -620
            "Kein Speicherplatz mehr in der Datenbank", // -604
            "Auf Datei '%1' kann nicht zugegriffen werden", // -602
            "Speicherfehler -- Transaktion zurückgesetzt", // -309
            "E/A-Fehler %1 -- Transaktion zurückgesetzt", // -305
            "Schwerwiegender Datenbankfehler %1 -- Transaktion zurückgesetzt", // -301
            "SQL-Laufzeitfehler -- %1", // -300
            "Anweisung unterbrochen", // -299
            "Tabelle '%1' hat Publikationen", // -281
            "Publikation '%1' nicht gefunden", // -280
            "Fremdschlüssel '%1' für Tabelle '%2' dupliziert einen vorhandenen Fremdschlüssel", // -251
            "Bezeichner '%1' ist zu lang", // -250
            "Tabelle '%1' wird verwendet", // -214
            "Zeile in Tabelle '%1' ist von einer anderen Verbindung gesperrt", // -210
            "Zeile wurde seit dem letzten Lesen geändert -- Operation abgebrochen", // -208
            "Falsche Anzahl von Werten für INSERT", // -207
            "Ungültige Einstellung für Option '%1'", // -201
            "Ungültige Option '%1'", // -200
            "Es darf nur eine Tabelle geändert werden", // -199
            "Primärschlüssel einer Zeile in Tabelle '%1' wird von Fremdschlüssel '%2' in Tabelle '%3' referenziert", // -198
            "Keine aktuelle Zeile des Cursors", // -197
            "Index '%1' für Tabelle '%2' wäre nicht eindeutig", // -196
            "Spalte '%1' in Tabelle '%2' darf nicht NULL sein", // -195
            "Kein Primärschlüsselwert für Fremdschlüssel '%1' in Tabelle '%2'", // -194
            "Primärschlüssel für Tabelle '%1' ist nicht eindeutig", // -193
            "Spalte '%1' ist nicht aktualisierbar", // -190
            "Cursoroperation nicht zulässig", // -187
            "Unterabfrage darf nicht mehr als eine Zeile zurückgeben", // -186
            "Index '%1' nicht gefunden", // -183
            "Keine Indikatorvariable für NULL-Ergebnis angegeben", // -181
            "Cursor nicht geöffnet", // -180
            "Cursor bereits geöffnet", // -172
            "Cursor wurde nicht deklariert", // -170
            "Kein Spaltenname für Element %1 der SELECT-Liste", // -163
            "'%1' kann in LOAD TABLE für Spalte '%3' nicht in %2 konvertiert werden", // -162
            "Wert %1 liegt außerhalb des Zielbereichs", // -158
            "Wert kann nicht in %1 konvertiert werden", // -157
            "Ungültiger Ausdruck in der Nähe von '%1'", // -156
            "Ungültige Variable", // -155
            "Falsche Anzahl von Parametern für Funktion '%1'", // -154
            "SELECT-Listen in UNION haben unterschiedliche Längen", // -153
            "Ungültige ORDER BY-Angabe", // -152
            "Unterabfrage erlaubt nur ein Element in der SELECT-Liste", // -151
            "Ungültige Verwendung einer Aggregatfunktion", // -150
            "Spalte '%1' muss auch in der GROUP BY-Klausel vorkommen", // -149
            "Unbekannte Funktion '%1'", // -148
            "Fremdschlüssel '%1' nicht gefunden", // -145
            "Spalte '%1' in mehr als einer Tabelle gefunden -- Korrelationsname erforderlich", // -144
            "Spalte '%1' nicht gefunden", // -143
            "Tabelle '%1' nicht gefunden", // -141
            "Benutzer-ID '%1' ist nicht vorhanden", // -140
            "Funktion nicht implementiert", // -134
            "Fehler in SQL-Anweisung", // -132
            "Syntaxfehler bei '%1' %2", // -131
            "Ungültige Anweisung", // -130
            "Spalte '%1' kann nicht geändert werden, da sie in einem Index enthalten ist", // -127
            "Eine Tabelle kann nicht zwei Primärschlüssel haben", // -126
            "Berechtigung verweigert: %1", // -121
            "Tabelle '%1' hat keinen Primärschlüssel", // -118
            "Spalte '%1' im Fremdschlüssel ist anders definiert als im Primärschlüssel", // -113
            "Tabelle hat bereits einen Primärschlüssel", // -112
            "Indexname '%1' ist nicht eindeutig", // -111
            "Name '%1' ist nicht eindeutig", // -110
            "Verbindung nicht gefunden", // -108
            "Protokolldatei '%1' kann nicht geöffnet werden", // -106
            "Verbindung zur Datenbank nicht möglich", // -105
            "Ungültige Benutzer-ID oder ungültiges Kennwort", // -103
            "Zu viele Verbindungen zur Datenbank", // -102
            "Nicht mit einer Datenbank verbunden", // -101
            "Datenbank-Engine läuft nicht", // -100
            "Datenbank-Engine läuft bereits", // -96
            "Analysefehler: %1", // -95
            "Zum Starten der Datenbank ist ein Datenbankname erforderlich", // -87
            "Datenbank '%1' kann nicht gestartet werden", // -82
            "Dynamischer Speicher erschöpft", // -78
            "Anforderung zum Starten oder Stoppen der Datenbank abgelehnt", // -75
            "Zeile nicht gefunden", // 100
            "Wert abgeschnitten", // 101
            "Anweisung kann nicht ausgeführt werden", // 111
            "Zeile beim Schema-Upgrade aus Tabelle '%1' entfernt", // 130
            "Zeile aus Tabelle '%1' gelöscht, um die referenzielle Integrität zu wahren", // 137
            "Publikationsprädikat für Tabelle '%1' ignoriert", // 138
            "Doppelte Option '%1' ignoriert", // 139
            "Beschädigte Seite gelesen; neuer Versuch", // 143
            "Die Spiegeldatei erfordert Seitenprüfsummen", // 144
            "Doppelte Zeile im Download für Tabelle '%1' gefunden", // 145
            "Ereignisbenachrichtigungs-Warteschlange '%1' ist voll; Benachrichtigung verworfen", // 146
            "Ereignisbenachrichtigungen in Warteschlange '%1' verloren", // 147
            "Ereignisbenachrichtigungs-Warteschlange '%1' nicht gefunden", // 148
            "Keine Tabellen zu synchronisieren", // 150
            "Datenbank wurde wiederhergestellt" // 151
        };
    }
}
