/*
 * Fills the shared JrMsgs tables with French wording. JrMsgs._codes receives the English code
 * array and JrMsgs._msgs receives a French array laid out in the same order, so position i in one
 * matches position i in the other. Each string is tagged with a trailing comment naming its code,
 * and that comment is the only record of the pairing. Whichever of the three language loaders runs
 * last owns both fields. The French strings reuse the English numbered placeholders %1 to %3.
 */
package com.welredex.ultralitejni16.implementation;

/** French error messages, in the order of {@link JrMsgsEN#CODES}. */
final class JrMsgsFR
{
    /**
     * Creates a fresh French array on each call and writes the two static JrMsgs fields; nothing
     * is returned. Adding a code to JrMsgsEN.CODES without adding a French string at the same
     * index leaves this array misaligned: each French text after the insertion point would then
     * sit at the slot of the code one place earlier, and 151 would have no French string at all.
     * For instance, with a new code placed between -602 and -309, Erreur de mémoire would stay in
     * the slot that then belongs to the new code.
     */
    static void loadErrMsgs()
    {
        // Stores a reference to JrMsgsEN.CODES itself, so the French, German and English loaders
        // leave the same array object in JrMsgs._codes, and switching languages changes only which
        // message array sits beside it.
        JrMsgs._codes = JrMsgsEN.CODES;
        // Order is everything here: the first string belongs to -1740 and the last, La base de
        // données a été récupérée, to 151. As in the English table, the text for a missing event
        // notification queue appears under both -1263 and 148, so code and position, not wording,
        // tell the entries apart. The -162 string keeps %1, %2 and %3 in the English order, while
        // the German text for the same code swaps %2 and %3.
        JrMsgs._msgs = new String[] {
            "Le serveur répond, mais les versions ne correspondent pas", // -1740
            "Un ou plusieurs fichiers de déploiement ne sont pas valides", // -1625
            "Classement inconnu '%1'", // -1506
            "Propriété inconnue '%1'", // -1498
            "Échec de l'authentification Mobile Link sur le client (état %1, valeur %2)", // -1497
            "Erreur dans le fichier de données de LOAD TABLE '%1'", // -1496
            "Impossible de créer un index UNIQUE sur la table '%1'", // -1453
            "Aucune définition de transformation pour l'index '%1'", // -1444
            "Le SRID d'une colonne ou d'une expression est inconnu", // -1409
            "Valeur téléchargée non valide pour la colonne '%1'", // -1382
            "La table '%1' doit être synchronisée pour être incluse dans la publication '%2'", // -1328
            "Délimiteur manquant dans la chaîne SQL", // -1315
            "Longueur maximale de chaîne dépassée", // -1313
            "Erreur de communication Mobile Link -- code : %1, paramètre : %2, code système : %3", // -1305
            "Le paramètre '%1' ne peut pas être NULL", // -1277
            "Une synchronisation ou un transfert de fichier est déjà en cours", // -1272
            "Paramètre d'événement '%1' introuvable", // -1267
            "Délai dépassé lors de l'attente sur la file de notification d'événements '%1'", // -1266
            "L'objet événement '%1' existe déjà", // -1265
            "Nom d'objet événement non valide '%1'", // -1264
            "File de notification d'événements '%1' introuvable", // -1263
            "Nombre maximal de curseurs ouverts dépassé", // -1230
            "Profil de synchronisation non valide '%1'", // -1224
            "Le profil de synchronisation '%1' existe déjà", // -1223
            "Profil de synchronisation '%1' introuvable", // -1217
            "L'utilisateur '%1' existe déjà", // -1198
            "La base de données UltraLite est corrompue", // -1186
            "L'index '%1' est corrompu", // -1185
            "Le fichier miroir ne correspond pas à la base de données", // -1138
            "Taille maximale de ligne dépassée", // -1132
            "L'ID distant Mobile Link ne peut plus être modifié une fois défini", // -1118
            "La ligne dépasse la taille de page de la base de données", // -1117
            "L'information de synchronisation requise '%1' n'a pas été fournie", // -1111
            "La synchronisation n'est pas réentrante", // -1110
            "Impossible d'ajouter le chiffrement à une base de données non chiffrée", // -1109
            "Nombre maximal de références de blob dépassé", // -1107
            "Nombre maximal de publications dépassé", // -1106
            "Nombre maximal d'utilisateurs dépassé", // -1104
            "Aucun téléchargement partiel trouvé", // -1103
            "Impossible de reprendre le téléchargement", // -1102
            "La colonne '%1' n'est pas indexée", // -1101
            "La colonne '%1' ne peut pas être lue en flux", // -1100
            "La fonctionnalité '%1' n'est pas activée dans ce moteur UltraLite", // -1092
            "Valeur non valide pour le paramètre de connexion '%1'", // -1053
            "Le fichier de base de données '%1' n'est pas valide", // -1006
            "Le fichier de base de données '%1' a été créé par une version plus récente du logiciel", // -1005
            "Le fichier '%1' n'est pas un fichier de base de données", // -1004
            "Option non reconnue '%1' dans la chaîne de paramètres", // -1002
            "Échec de l'initialisation du chiffrement", // -984
            "ID de volume incorrect pour '%1'", // -975
            "Échec d'E/S du périphérique", // -974
            "Erreur lors de la décompression des données", // -960
            "Erreur lors de la compression des données", // -959
            "Informations de synchronisation non valides", // -956
            "La connexion '%1' existe déjà", // -955
            "Base de données UltraLite '%1' introuvable", // -954
            "La mise à niveau du schéma n'est pas autorisée", // -953
            "L'état de la synchronisation est inconnu", // -952
            "Référence non valide à la contrainte '%1'", // -937
            "Impossible de démarrer la base de données '%1' : elle a été créée par une version plus récente du logiciel", // -934
            "Contrainte '%1' introuvable", // -929
            "Opération tentée sur un objet fermé", // -908
            "Erreur de chiffrement", // -895
            "Mémoire insuffisante sur le client", // -876
            "Un seul jeu de résultats peut être ouvert par instruction", // -873
            "Utilisation non valide de DISTINCT dans une fonction d'agrégat", // -863
            "L'expression d'agrégat '%1' contient plusieurs colonnes", // -861
            "Échec de la synchronisation dû à une erreur sur le serveur : %1", // -857
            "Le curseur est dans un état non valide", // -853
            "Erreur de déchiffrement", // -851
            "Clé de chiffrement incorrecte ou manquante", // -840
            "Échec du téléchargement dû à des conflits avec des lignes existantes", // -839
            "L'alias '%1' est utilisé avant d'être défini", // -831
            "L'alias '%1' n'est pas unique", // -830
            "La table '%1' est déjà incluse", // -822
            "Trop de tables temporaires", // -817
            "Le fichier '%1' est en cours d'utilisation", // -816
            "Le curseur ne peut pas être mis à jour", // -813
            "Aucun élément correspondant dans la liste SELECT", // -812
            "Échec de l'envoi sur le serveur", // -794
            "Événement '%1' introuvable", // -771
            "Identificateur SQL non valide '%1'", // -760
            "Fonctionnalité non prise en charge dans UltraLite", // -749
            "UltraLite n'a pas été initialisé", // -739
            "Paramètre non valide", // -735
            "Index de paramètre hors limites", // -689
            "Limite de ressource pour '%1' dépassée", // -685
            "Le nom de curseur '%1' est déjà utilisé", // -683
            "Le nom d'index '%1' est ambigu", // -678
            "Impossible de supprimer la base de données '%1'", // -651
            "Type d'index non valide", // -650
            "La base de données n'a pas été créée", // -645
            "Taille de page non valide", // -644
            "Nom de descripteur non valide", // -642
            "Erreur d'affectation", // -641
            "Index de descripteur non valide", // -640
            "Troncature à droite des données de chaîne", // -638
            "Division par zéro", // -628
            "Type de données non autorisé", // -624
            "Fonction '%1' introuvable dans la bibliothèque '%2'", // -621
            "Impossible de charger la bibliothèque '%1'", // -620
            "Plus d'espace disponible dans la base de données", // -604
            "Impossible d'accéder au fichier '%1'", // -602
            "Erreur de mémoire -- transaction annulée", // -309
            "Erreur d'E/S %1 -- transaction annulée", // -305
            "Erreur fatale de base de données %1 -- transaction annulée", // -301
            "Erreur SQL à l'exécution -- %1", // -300
            "Instruction interrompue", // -299
            "La table '%1' a des publications", // -281
            "Publication '%1' introuvable", // -280
            "La clé étrangère '%1' de la table '%2' fait double emploi avec une clé étrangère existante", // -251
            "Identificateur '%1' trop long", // -250
            "Table '%1' en cours d'utilisation", // -214
            "Une ligne de la table '%1' est verrouillée par une autre connexion", // -210
            "La ligne a été modifiée depuis la dernière lecture -- opération annulée", // -208
            "Nombre de valeurs incorrect pour INSERT", // -207
            "Valeur non valide pour l'option '%1'", // -201
            "Option non valide '%1'", // -200
            "Une seule table peut être modifiée", // -199
            "La clé primaire d'une ligne de la table '%1' est référencée par la clé étrangère '%2' de la table '%3'", // -198
            "Aucune ligne courante pour le curseur", // -197
            "L'index '%1' de la table '%2' ne serait pas unique", // -196
            "La colonne '%1' de la table '%2' ne peut pas être NULL", // -195
            "Aucune valeur de clé primaire pour la clé étrangère '%1' de la table '%2'", // -194
            "La clé primaire de la table '%1' n'est pas unique", // -193
            "La colonne '%1' ne peut pas être mise à jour", // -190
            "Opération sur le curseur non autorisée", // -187
            "Une sous-requête ne peut pas renvoyer plus d'une ligne", // -186
            "Index '%1' introuvable", // -183
            "Aucune variable indicatrice fournie pour un résultat NULL", // -181
            "Curseur non ouvert", // -180
            "Curseur déjà ouvert", // -172
            "Le curseur n'a pas été déclaré", // -170
            "Aucun nom de colonne pour l'élément %1 de la liste SELECT", // -163
            "Impossible de convertir '%1' en %2 pour la colonne '%3' dans LOAD TABLE", // -162
            "Valeur %1 hors limites pour la destination", // -158
            "Impossible de convertir la valeur en %1", // -157
            "Expression non valide près de '%1'", // -156
            "Variable non valide", // -155
            "Nombre de paramètres incorrect pour la fonction '%1'", // -154
            "Les listes SELECT de l'UNION n'ont pas la même longueur", // -153
            "Spécification ORDER BY non valide", // -152
            "Une sous-requête n'admet qu'un seul élément dans la liste SELECT", // -151
            "Utilisation non valide d'une fonction d'agrégat", // -150
            "La colonne '%1' doit aussi figurer dans la clause GROUP BY", // -149
            "Fonction inconnue '%1'", // -148
            "Clé étrangère '%1' introuvable", // -145
            "Colonne '%1' présente dans plusieurs tables -- nom de corrélation requis", // -144
            "Colonne '%1' introuvable", // -143
            "Table '%1' introuvable", // -141
            "L'ID utilisateur '%1' n'existe pas", // -140
            "Fonctionnalité non implémentée", // -134
            "Erreur dans l'instruction SQL", // -132
            "Erreur de syntaxe près de '%1' %2", // -131
            "Instruction non valide", // -130
            "Impossible de modifier la colonne '%1' car elle fait partie d'un index", // -127
            "Une table ne peut pas avoir deux clés primaires", // -126
            "Permission refusée : %1", // -121
            "La table '%1' n'a pas de clé primaire", // -118
            "La colonne '%1' de la clé étrangère a une définition différente de celle de la clé primaire", // -113
            "La table a déjà une clé primaire", // -112
            "Le nom d'index '%1' n'est pas unique", // -111
            "Le nom '%1' n'est pas unique", // -110
            "Connexion introuvable", // -108
            "Impossible d'ouvrir le fichier journal '%1'", // -106
            "Impossible de se connecter à la base de données", // -105
            "ID utilisateur ou mot de passe non valide", // -103
            "Trop de connexions à la base de données", // -102
            "Non connecté à une base de données", // -101
            "Le moteur de base de données n'est pas en cours d'exécution", // -100
            "Le moteur de base de données est déjà en cours d'exécution", // -96
            "Erreur d'analyse : %1", // -95
            "Nom de base de données requis pour démarrer la base de données", // -87
            "Impossible de démarrer la base de données '%1'", // -82
            "Mémoire dynamique épuisée", // -78
            "Demande de démarrage ou d'arrêt de la base de données refusée", // -75
            "Ligne introuvable", // 100
            "Valeur tronquée", // 101
            "L'instruction ne peut pas être exécutée", // 111
            "Ligne supprimée de la table '%1' lors de la mise à niveau du schéma", // 130
            "Ligne supprimée de la table '%1' pour préserver l'intégrité référentielle", // 137
            "Prédicat de publication de la table '%1' ignoré", // 138
            "Option en double '%1' ignorée", // 139
            "Page corrompue lue ; nouvelle tentative", // 143
            "Le fichier miroir requiert des sommes de contrôle de page", // 144
            "Ligne en double trouvée dans le téléchargement pour la table '%1'", // 145
            "La file de notification d'événements '%1' est pleine ; notification ignorée", // 146
            "Notifications d'événements perdues dans la file '%1'", // 147
            "File de notification d'événements '%1' introuvable", // 148
            "Aucune table à synchroniser", // 150
            "La base de données a été récupérée" // 151
        };
    }
}
