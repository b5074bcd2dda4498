/*
 * Maps a chat message to one PhraseBank.Category by keyword scoring against per-language trigger
 * tables that the static initializer builds once. classify lowercases and tokenizes the text, uses
 * the English tables only when language is exactly "en" and the Russian ones otherwise, then calls
 * score for every category in a fixed priority order. score adds 2 for each listed phrase found in
 * the space-joined tokens and 1 for each token that hits a stem or exact word, unless the token
 * right before it is a negation. The highest positive score wins, and a tie goes to the category
 * that comes earlier in the priority list.
 */
package com.altavio.mod;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Классификатор намерений игрока: сопоставляет сообщение с основами слов,
 * точными словами и фразами, учитывая отрицание перед словом. Работает для
 * русского и английского текста. Если ничего не нашли, возвращает
 * {@link PhraseBank.Category#QUESTION} для сообщений с «?», иначе
 * {@link PhraseBank.Category#FALLBACK}.
 */
public final class MessageClassifier {

    /**
     * Applied after lowercasing, so it sees only lowercase Latin letters, the Cyrillic range а to
     * я and apostrophes; any other character, including digits, hyphens, punctuation and
     * whitespace, ends a token and is dropped. The letter ё lies outside а-я, which is why
     * tokenize replaces it first: without that step, "всё" would tokenize as just "вс".
     */
    private static final Pattern WORD_PATTERN = Pattern.compile("[a-zа-я']+");

    /**
     * A negation is compared with the whole previous token, so each entry must be a full token as
     * WORD_PATTERN would produce it; only the English "n't" may also end one.
     */
    private static final Set<String> NEGATIONS_RU = Set.of("не", "нет", "никогда", "вовсе");
    /**
     * An apostrophe stays inside a token, so "don't" is one token. The entry "n't" is matched as the
     * end of such a token; the others are only compared with whole tokens.
     */
    private static final Set<String> NEGATIONS_EN = Set.of("not", "no", "never", "n't");

    /**
     * Three kinds of trigger for one category, read only by score: a stem hits when it appears
     * anywhere inside a token, an exact word only when it equals the whole token, and a phrase
     * when it appears anywhere in the space-joined token string. A phrase weighs 2 and a token hit
     * weighs 1, so one matching phrase outweighs a single word hit.
     */
    private record Triggers(List<String> stems, List<String> exactWords, List<String> phrases) {}

    // === Пулы триггеров ===
    private static final Map<PhraseBank.Category, Triggers> RU_TRIGGERS = new EnumMap<>(PhraseBank.Category.class);
    /**
     * Both tables are filled in the static block below and are only read afterwards; a category
     * missing from a table is skipped by classify.
     */
    private static final Map<PhraseBank.Category, Triggers> EN_TRIGGERS = new EnumMap<>(PhraseBank.Category.class);

    static {
        // === РУССКИЙ ===
        RU_TRIGGERS.put(PhraseBank.Category.FUNNY, new Triggers(
                List.of(
                        "смеш", "рж", "ор", "угар", "лол", "кек", "хех", "хах", "ахах", "азаз"
                ),
                List.of(
                        "ха", "хаа", "хаха", "хаха", "аха", "ахах", "ахаха", "ахахах", "хех", "хехе", "хехех",
                        "хы", "хыы", "хыхы", "лол", "кек", "кекс", "азаз", "азаза", "азаза"
                ),
                List.of(
                        "ха ха", "ха ха ха",
                        "ха-ха", "ха-ха-ха", // разделённые дефисом
                        "аха ха", "ахаха", "ахахах", "ахахаха", "ахахахах", "ахахаах",
                        "хахаха", "хахаха", "хехе", "хе хе", "хы хы",
                        "не смешно", "очень смешно", "мне смешно", "смеюсь",
                        "умираю со смеху",
                        "ржу", "ржу не могу", "ору", "ору с этого", "лол", "кек"
                )
        ));

        // Stems are checked before exact words for every token, so "сука" already scores through
        // the stem "сук"; either way one token adds at most 1 to this category, however many
        // entries it satisfies.
        RU_TRIGGERS.put(PhraseBank.Category.INSULTS, new Triggers(
                List.of(
                        "дур", "идиот", "дебил", "кретин", "туп", "лох", "урод", "мраз",
                        "сук", "пидор", "петух", "гнид", "ублюд", "мудак", "гандон", "шлюх",
                        "проститут", "сволоч", "скотин", "ничтож", "чмо", "говн", "негодя", "твар", "падл", "мерзав",
                        "долбо",
                        "негр", "нигг", "нигер", "нигерр"
                ),
                // full-match: слово должно совпадать целиком
                List.of(
                        "лох", "урод", "мразь", "сука", "идиот", "дебил",
                        "кретин", "мудак", "гандон", "пидор", "петух",
                        "чмо", "гнида", "ублюдок", "ничтожество", "тварь",
                        "сволочь", "падла", "скотина"
                ),
                List.of(
                        "иди нахуй", "пошел нахуй", "пошёл нахуй", "иди в жопу",
                        "сдохни", "чтоб ты сдох", "заткнись", "закрой рот",
                        "ты урод", "ты мразь", "ты сука", "ты дебил", "ты идиот",
                        "ты ничтожество", "ты кусок дерьма", "ненавижу тебя", "пошел к черту", "пошёл к черту",
                        "чтоб тебя не стало",
                        "пошёл ты нахуй"
                )
        ));

        // Stems match inside any part of a token, so "след" also hits "следующий". Traced: "ты
        // следующий" gives THREATS 2 for its phrase and ISEEYOU 1 for this stem, and THREATS wins
        // 2 to 1.
        RU_TRIGGERS.put(PhraseBank.Category.ISEEYOU, new Triggers(
                List.of(
                        "вид", // базовая форма (видишь, видит...)
                        "смотр", "наблюд",
                        "след", // следишь, следит
                        "замет", // замечаешь, замечаю
                        "видиш", "видит"
                ),
                List.of("видишь", "видите", "наблюдаешь", "наблюдаете", "смотришь", "следишь"),
                List.of(
                        // === вопросы про наблюдение ===
                        "ты меня видишь", "ты меня видишь?", "ты видишь меня",
                        "видишь ли ты меня", "ты меня видишь сейчас",
                        "ты наблюдаешь за мной", "ты наблюдаешь за мной?",
                        "ты следишь за мной", "ты следишь за мной?",
                        "ты смотришь на меня", "ты смотришь на меня?",
                        "ты меня видишь сейчас?", "ты ещё меня видишь",
                        "ты всё ещё меня видишь", "ты можешь меня видеть",
                        "ты можешь меня видеть?", "ты меня замечаешь",
                        "ты меня замечаешь?", "ты знаешь где я",
                        "ты знаешь где я?", "ты сейчас на меня смотришь",
                        "ты сейчас наблюдаешь за мной"
                )
        ));

        // Traced: "давай дружить" gives FRIEND 2 for the phrase plus 1 for "друж" inside
        // "дружить", which is 3, against CHALLENGE 1 for the token "давай", so FRIEND is chosen.
        RU_TRIGGERS.put(PhraseBank.Category.FRIEND, new Triggers(
                List.of("друж", "друг", "прият", "товарищ"),
                List.of("друг", "друзья", "дружба", "приятель", "товарищ"),
                List.of(
                        // === вопросы про дружбу ===
                        "ты будешь моим другом", "будешь моим другом",
                        "ты мой друг", "ты друг", "станешь моим другом",
                        "давай дружить", "будем друзьями", "хочешь дружить",
                        "ты можешь быть моим другом", "ты мой лучший друг",
                        "мы друзья", "ты мне друг", "можем дружить",
                        "можешь стать моим другом", "ты будешь другом",
                        "хочешь быть моим другом"
                )
        ));

        // The exact-word list is empty, so tokens count here only through stems, and short stems
        // such as "уб" or "дох" also hit any longer word that merely contains them.
        RU_TRIGGERS.put(PhraseBank.Category.THREATS, new Triggers(
                List.of(
                        "уб", "убь", "сдох", "дох", "умр", "конец", "уничтож",
                        "слом", "разнес", "приконч", "зарез", "застрел", "найд", "добер", "отомщ", "казн"
                ),
                List.of(),
                List.of(
                        // угрозы от игрока
                        "я тебя найду", "я тебя убью", "я тебя уничтожу",
                        "я тебя прикончу", "тебе конец", "ты труп",
                        "ты умрешь", "жди меня", "жди расплаты", "я доберусь до тебя",
                        "я до тебя доберусь", "я тебя достану", "ты пожалеешь",
                        "ты заплатишь", "я с тобой покончу", "я тебя сотру",
                        "ты следующий", "готовься умереть", "я тебя зарежу",
                        "я тебя застрелю", "тебе не жить", "я тебя сломаю",
                        "ты не выживешь", "я тебя разнесу", "конец тебе"
                )
        ));

        // Phrases are never checked for negation, so an entry like "ты ничего не можешь" adds its
        // 2 even though it contains "не"; only single-token hits look at the preceding token.
        RU_TRIGGERS.put(PhraseBank.Category.CHALLENGE, new Triggers(
                List.of(
                        "напад", "атак", "сдел", "покаж", "давай", "попроб",
                        "смел", "докаж", "начн", "действ", "удар", "испыт"
                ),
                List.of("напади", "атакуй", "сделай", "покажи", "давай", "попробуй", "начни", "докажи"),
                List.of(
                        // вызовы от игрока
                        "ну напади", "напади на меня",
                        "сделай что-нибудь", "давай атакуй", "покажи что можешь",
                        "покажи на что способен", "ты ничего не можешь",
                        "ты только говоришь", "докажи что ты настоящий",
                        "если ты смелый напади", "сделай свой ход",
                        "начинай уже", "давай начнем",
                        "что ты ждешь", "чего ты ждешь", "ну давай",
                        "попробуй меня поймать", "сможешь меня достать",
                        "сможешь меня найти"
                )
        ));

        // The stem "игр" counts any word containing it, such as "играть" or "игрок", for 1 point
        // each.
        RU_TRIGGERS.put(PhraseBank.Category.JUSTGAME, new Triggers(
                List.of(
                        "игр", "игруш", "игров", "челендж", "челлендж",
                        "вызов"
                ),
                List.of("игра", "игрой", "игру", "игры", "челлендж", "challenge", "вызов"),
                List.of(
                        // отрицание реальности происходящего
                        "это всего лишь игра", "это просто игра",
                        "это только игра", "это обычная игра",
                        "это всего лишь челлендж", "это просто челлендж",
                        "это только вызов", "я просто играю", "я играю в игру",
                        "это не настоящее", "это ненастоящее", "это просто код",
                        "это всего лишь программа", "это просто игровой мир",
                        "это не реально", "это всего лишь виртуальность"
                )
        ));

        // Traced: "ты знаешь где я" gives ISEEYOU 2 for its phrase, while REMEMBERME gets only 1
        // from "зна" inside "знаешь", so ISEEYOU wins.
        RU_TRIGGERS.put(PhraseBank.Category.REMEMBERME, new Triggers(
                List.of("помн", "зна", "забыл"),
                List.of("помнишь", "помни", "знаешь", "знал", "забыл", "забыла"),
                List.of(
                        // вопросы про память
                        "ты помнишь меня", "ты помнишь кто я", "помнишь меня",
                        "помнишь кто я", "ты меня помнишь", "ты знаешь кто я",
                        "ты знаешь меня", "ты помнишь обо мне",
                        "ты меня забыл", "ты меня забыла", "ты забыл меня",
                        "ты забыла меня", "ты помнишь что было",
                        "ты помнишь прошлый раз", "ты помнишь наш разговор",
                        "ты помнишь наш прошлый разговор",
                        "ты помнишь как мы познакомились",
                        "ты помнишь когда я приходил",
                        "ты помнишь когда я был здесь",
                        "ты помнишь меня раньше"
                )
        ));

        // Phrase matching is a substring test on the joined tokens, so cut-off entries such as "ты
        // реальн" or "ты настоящ" match any ending, for example "ты реальный". "дух" is
        // exact-only, so "духи" does not score here.
        RU_TRIGGERS.put(PhraseBank.Category.IDENTITY, new Triggers(
                List.of(
                        "откуда", "возраст", "нейросет", "иску", "существ", "призрак",
                        "программ", "создател", "разработчик", "автор", "личност"
                ),
                List.of("дух"),
                // вопросы про идентичность
                List.of(
                        "кто ты", "что ты", "ты кто", "ты кто такой", "кто ты такой",
                        "объясни кто ты", "скажи кто ты",
                        "твоё имя", "твое имя",
                        "как тебя зовут", "как тебя называть",
                        "где ты", "где ты живёшь", "где ты живешь",
                        "сколько тебе лет", "какой у тебя возраст",
                        "зачем ты", "зачем ты тут", "зачем ты здесь",
                        "чего ты хочешь", "что тебе нужно", "что ты хочешь",
                        "ты реальн", "ты бот", "ты живая", "ты живой",
                        "ты человек", "ты ии", "ты нпс", "ты игрок",
                        "ты моб", "ты сущность", "ты плагин", "ты скрипт",
                        "ты настоящ", "ты выдум"
                )
        ));

        // === простые категории ===
        RU_TRIGGERS.put(PhraseBank.Category.GREETING, new Triggers(
                List.of("привет", "здравств", "хеллоу", "здорово", "приветик", "приветствую"),
                List.of("хай", "ку", "здарова", "йо", "салют"),
                List.of("доброе утро", "добрый день", "добрый вечер", "доброй ночи")
        ));
        // Because "пока" is exact-only, "покажи" does not count as a farewell; it scores for
        // CHALLENGE instead, through the stem "покаж".
        RU_TRIGGERS.put(PhraseBank.Category.FAREWELL, new Triggers(
                List.of(
                        "прощай", "гудбай", "отключаюсь", "выключаюсь", "ухожу"
                ),
                List.of("пока", "бб", "чао"),
                List.of("до встречи", "спокойной ночи", "до завтра", "до скорого", "надо идти", "мне пора")
        ));
        // "закрой рот" is also an INSULTS phrase, so that message scores 2 in both tables, and
        // INSULTS takes the tie because it comes earlier in the priority order.
        RU_TRIGGERS.put(PhraseBank.Category.ANGER, new Triggers(
                List.of(
                        "заткн", "прекрат", "исчезни", "отвал", "уйди", "уходи",
                        "хватит", "надоел", "бесит", "бесиш", "раздража",
                        "достал"
                ),
                List.of(),
                List.of("оставь меня", "не пиши мне", "отстань от меня", "закрой рот")
        ));
        // Negation cancels only token hits: "мне не страшно" loses the point for "страшно", whose
        // preceding token is "не", and it does not contain the phrase "мне страшно", so FEAR
        // scores 0.
        RU_TRIGGERS.put(PhraseBank.Category.FEAR, new Triggers(
                List.of(
                        "страш", "жут", "пуга", "боюс", "боиш", "боит",
                        "боял", "ужас", "трево", "паник", "холодею",
                        "мурашк"
                ),
                List.of(),
                List.of("мне страшно", "мне не по себе", "у меня мурашки")
        ));
        // Traced: "не хочу играть" gives SADNESS 2 for the phrase, and JUSTGAME 1 for "игр" in
        // "играть", whose preceding token "хочу" is not a negation; SADNESS wins.
        RU_TRIGGERS.put(PhraseBank.Category.SADNESS, new Triggers(
                List.of(
                        "груст", "одинок", "устал", "тяжело", "печал",
                        "тоск", "плохо", "депресс", "разочаров", "тошно"
                ),
                List.of(),
                List.of("плохо мне", "мне плохо", "не хочу играть")
        ));

        // === АНГЛИЙСКИЙ ===
        EN_TRIGGERS.put(PhraseBank.Category.FUNNY, new Triggers(
                List.of("laugh", "funny", "lmao", "lmfao", "rofl", "lol", "hehe", "haha", "giggl", "xd"),
                List.of(
                        "ha", "haa", "haha", "hahaha", "hehe", "hehehe",
                        "lol", "lmao", "lmfao", "rofl", "xd", "xdd",
                        "kekw", "kek", "giggle"
                ),
                List.of(
                        "ha ha", "ha ha ha", "ha-ha", "ha-ha-ha",
                        "haha lol", "that was funny", "so funny",
                        "im laughing", "i'm laughing", "cant stop laughing",
                        "can't stop laughing", "dying laughing",
                        "laughing so hard", "lmao dude", "lol bro",
                        "lol", "lmao", "lmfao", "rofl", "roflmao"
                )
        ));

        // Each token is counted once, so "you stupid idiot" scores 2 here, 1 each for "stupid" and
        // "idiot", with no phrase matched.
        EN_TRIGGERS.put(PhraseBank.Category.INSULTS, new Triggers(
                List.of(
                        "idiot", "stupid", "dumb", "moron", "retard", "loser",
                        "ugly", "bastard", "bitch", "fuck", "fucker", "motherfuck",
                        "asshol", "dick", "jerk", "scum", "trash", "garbag", "worthless",
                        "pathet", "nigg", "niger", "nigger", "cunt", "whore", "slut",
                        "dipshit", "douche", "prick"
                ),
                // full-match: токен должен совпадать целиком
                List.of(
                        "idiot", "moron", "loser", "ugly", "bastard", "bitch", "asshole",
                        "fucker", "jerk", "scum", "trash", "worthless", "pathetic",
                        "nigger", "cunt", "whore", "slut", "dipshit", "douche",
                        "prick"
                ),
                List.of(
                        "fuck you", "go to hell", "shut up", "drop dead", "kill yourself",
                        "you are ugly", "you're ugly", "you are stupid", "you're stupid",
                        "you are pathetic", "you're pathetic", "piece of shit",
                        "piece of garbage", "waste of space", "i hate you",
                        "go fuck yourself", "screw you", "eat shit"
                )
        ));

        // "see" is a stem, so it also hits tokens such as "seen" or "seem", adding 1 here for
        // each.
        EN_TRIGGERS.put(PhraseBank.Category.ISEEYOU, new Triggers(
                List.of("see", "watch", "look", "observ", "track", "notic"),
                List.of("see", "seeing", "watching", "watch", "looking", "observe", "observing"),
                // вопросы про наблюдение
                List.of(
                        "do you see me", "can you see me",
                        "are you watching me", "are you watching me?",
                        "are you looking at me", "are you looking at me?",
                        "can you see me now", "do you still see me",
                        "are you still watching me", "are you observing me",
                        "are you following me", "are you tracking me",
                        "do you know where i am", "can you find me",
                        "can you notice me", "are you staring at me",
                        "you can see me", "you are watching me",
                        "are your eyes on me", "do you know where i am?"
                )
        ));

        // вопросы про дружбу
        EN_TRIGGERS.put(PhraseBank.Category.FRIEND, new Triggers(
                List.of("friend", "buddy", "pal", "compan"),
                List.of("friend", "friends", "buddy", "pal", "companion"),
                List.of(
                        "will you be my friend", "be my friend", "are you my friend",
                        "are you a friend", "can we be friends", "let's be friends",
                        "do you want to be friends", "will you become my friend",
                        "you are my friend", "you're my friend", "are we friends",
                        "could you be my friend", "would you be my friend",
                        "become my friend", "want to be my friend",
                        "be friends with me"
                )
        ));

        // Short stems also fire inside other words: "end" hits "friend". For "my friend", FRIEND
        // and THREATS both score 1, and FRIEND wins because it is earlier in the priority order.
        EN_TRIGGERS.put(PhraseBank.Category.THREATS, new Triggers(
                List.of(
                        "kill", "dead", "die", "death", "destroy", "end", "hunt",
                        "find", "revenge", "shoot", "stab", "finish", "erase", "break"
                ),
                List.of(),
                List.of(
                        "i will find you", "i'll find you", "i will kill you", "i'll kill you",
                        "i will destroy you", "you're dead", "you are dead",
                        "your end is near", "it's over for you", "you're finished",
                        "you are finished", "i will get you", "i'll get you",
                        "i'm coming for you", "you will regret this", "you'll regret this",
                        "prepare to die", "i will shoot you", "i'll shoot you",
                        "i will stab you", "i'll stab you", "you won't survive",
                        "you are next", "i will erase you", "i'll erase you"
                )
        ));

        // Short stems such as "do" and "act" hit many everyday tokens ("don't", "exactly"), so
        // this category often collects 1 point; it is chosen only when no other category scores
        // higher or ties earlier in the priority order.
        EN_TRIGGERS.put(PhraseBank.Category.CHALLENGE, new Triggers(
                List.of(
                        "attack", "hit", "do", "show", "come", "try",
                        "brave", "prove", "start", "begin", "act",
                        "challenge"
                ),
                List.of("attack", "do it", "show me", "try", "start", "prove it"),
                List.of(
                        // вызовы от игрока
                        "come attack me", "attack me", "do something",
                        "go ahead attack", "show me what you can do",
                        "show what you're capable of", "you can't do anything",
                        "you only talk", "prove you are real",
                        "if you're brave attack me", "make your move",
                        "just start already", "let's begin", "what are you waiting for",
                        "try to catch me", "can you get me", "can you find me"
                )
        ));

        // отрицание реальности происходящего
        EN_TRIGGERS.put(PhraseBank.Category.JUSTGAME, new Triggers(
                List.of("game", "play", "gaming", "challeng", "test", "trial"),
                List.of("game", "games", "playing", "challenge", "test"),
                List.of(
                        "it's just a game", "its just a game", "this is just a game",
                        "it's only a game", "its only a game", "this is only a game",
                        "it's just a challenge", "its just a challenge", "this is only a challenge",
                        "i am just playing", "i'm just playing", "this is not real", "it's not real",
                        "this is just code", "it's only a program", "this is just a virtual world",
                        "it's only virtual"
                )
        ));

        // вопросы про память
        EN_TRIGGERS.put(PhraseBank.Category.REMEMBERME, new Triggers(
                List.of("rememb", "know", "forget"),
                List.of("remember", "remembered", "remembers", "know", "knows", "knew", "forgot", "forget", "forgotten"),
                List.of(
                        "do you remember me", "do you remember who i am",
                        "remember me", "remember who i am", "you remember me",
                        "do you know who i am", "do you know me",
                        "do you remember about me", "did you forget me", "you forgot me",
                        "do you remember what happened", "do you remember last time",
                        "do you remember our conversation", "do you remember our last conversation",
                        "do you remember how we met", "do you remember when i came here",
                        "do you remember when i was here", "do you remember me from before"
                )
        ));

        // Overlapping phrases each count, so "why are you here" contains both "why are you" and
        // "why are you here" and scores 4.
        EN_TRIGGERS.put(PhraseBank.Category.IDENTITY, new Triggers(
                List.of("creature", "entity", "ghost", "spirit", "program", "developer", "creator"),
                List.of(),
                // вопросы про идентичность
                List.of(
                        "who are you", "what are you", "what are you exactly",
                        "your name", "what's your name", "where are you from",
                        "where do you live", "how old are you", "your age",
                        "why are you", "why are you here", "what do you want",
                        "what do you need", "are you real", "are you a bot",
                        "are you alive", "are you human", "are you an ai",
                        "are you an npc", "are you a player", "are you a mob",
                        "are you a plugin", "are you a script", "are you fake"
                )
        ));

        // === простые категории ===
        EN_TRIGGERS.put(PhraseBank.Category.GREETING, new Triggers(
                List.of("hello", "howdy", "greetings"),
                List.of("hi", "hey", "yo", "sup", "heya"),
                List.of("good morning", "good evening", "good afternoon")
        ));
        // Traced: "see you" gives FAREWELL 2 for its phrase and ISEEYOU 1 for the stem "see", so
        // FAREWELL wins.
        EN_TRIGGERS.put(PhraseBank.Category.FAREWELL, new Triggers(
                List.of("goodbye", "farewell"),
                List.of("bye", "gtg"), // gtg = "got to go"
                List.of("good night", "see you", "see ya",
                        "gotta go", "i have to go", "logging off", "signing off")
        ));
        // Traced: "shut up" gives INSULTS 2 for its phrase, and ANGER 2 for the same phrase plus 1
        // for the stem "shut", so ANGER wins 3 to 2.
        EN_TRIGGERS.put(PhraseBank.Category.ANGER, new Triggers(
                List.of("shut", "enough", "annoying", "irritat"),
                List.of(),
                List.of("go away", "stop it", "leave me alone", "get lost", "shut up", "stop talking")
        ));
        // The apostrophe survives tokenizing, so "i'm scared" scores 3 (phrase plus stem
        // "scared"), while "im scared" misses the phrase and scores 1.
        EN_TRIGGERS.put(PhraseBank.Category.FEAR, new Triggers(
                List.of("scared", "afraid", "creepy", "frighten", "terrif", "scary", "panic", "chills"),
                List.of(),
                List.of("i'm scared", "i feel uneasy", "this is creepy")
        ));
        // Traced: "don't want to play" gives SADNESS 2, and 1 each to JUSTGAME ("play") and
        // CHALLENGE ("do" inside "don't", which as the first token has no predecessor), so SADNESS
        // wins.
        EN_TRIGGERS.put(PhraseBank.Category.SADNESS, new Triggers(
                List.of("sad", "depress", "lonely", "tired", "upset", "hopeless"),
                List.of(),
                List.of("i feel bad", "i'm down", "feeling low", "don't want to play")
        ));
    }

    /**
     * Never returns null: it returns a table category when one scores above zero, and QUESTION or
     * FALLBACK otherwise. A null rawMessage throws NullPointerException in tokenize; an empty or
     * letter-free message yields no tokens, so nothing can score and the result depends only on
     * whether "?" occurs.
     */
    public static PhraseBank.Category classify(String rawMessage, String language) {
        // Only the exact lowercase "en" selects English; null, "EN" or "en_us" all fall through to
        // the Russian tables, and calling equals on the literal cannot throw on null.
        boolean en = "en".equals(language);
        List<String> tokens = tokenize(rawMessage);
        // Joining with single spaces drops punctuation and collapses whitespace, so "Ха,   ха!"
        // becomes "ха ха" and matches the phrase "ха ха"; phrases are tested against this string,
        // not against the raw message.
        String normalized = String.join(" ", tokens);

        // The negation set always comes from the same language as the trigger tables.
        Set<String> negations = en ? NEGATIONS_EN : NEGATIONS_RU;
        Map<PhraseBank.Category, Triggers> triggersMap = en ? EN_TRIGGERS : RU_TRIGGERS;

        // приоритет категорий: при равном счёте побеждает та, что идёт раньше
        List<PhraseBank.Category> priorityOrder = List.of(
                PhraseBank.Category.IDENTITY,
                PhraseBank.Category.GREETING, PhraseBank.Category.FAREWELL,
                PhraseBank.Category.FUNNY, PhraseBank.Category.ISEEYOU,
                PhraseBank.Category.CHALLENGE, PhraseBank.Category.INSULTS,
                PhraseBank.Category.JUSTGAME, PhraseBank.Category.REMEMBERME,
                PhraseBank.Category.FRIEND,  // перед THREATS
                PhraseBank.Category.THREATS, PhraseBank.Category.ANGER,
                PhraseBank.Category.FEAR, PhraseBank.Category.SADNESS
        );

        PhraseBank.Category best = null;
        // Starting at 0 means a category needs at least one scoring hit to be chosen; if every
        // score is 0, best stays null.
        int bestScore = 0;

        // Order decides ties because only a strictly greater score replaces best: "привет пока"
        // gives GREETING and FAREWELL 1 each, and GREETING, listed first, is kept.
        for (PhraseBank.Category cat : priorityOrder) {
            Triggers trig = triggersMap.get(cat);
            // Keeps the loop from failing when a table has no entry for a category in the priority
            // list.
            if (trig == null) continue;
            int score = score(trig, tokens, normalized, negations);
            if (score > bestScore) {
                bestScore = score;
                best = cat;
            }
        }

        // The "?" test below uses rawMessage because tokenize drops punctuation, so the question
        // mark is absent from both tokens and normalized.
        if (best != null) return best;

        // просто вопрос?
        if (rawMessage.contains("?")) return PhraseBank.Category.QUESTION;

        return PhraseBank.Category.FALLBACK;
    }

    /**
     * Gives a category's total: 2 for each phrase entry found anywhere in normalized, plus 1 for
     * each token that hits a stem or exact word and is not preceded by a negation. A negated hit
     * adds nothing rather than subtracting, so the result is never negative.
     */
    private static int score(Triggers trig, List<String> tokens, String normalized, Set<String> negations) {
        int score = 0;
        // фразы — бонус
        for (String phrase : trig.phrases()) {
            // contains counts an entry once however often it occurs, but overlapping entries each
            // count: "do you remember me" contains "do you remember me", "you remember me" and
            // "remember me" for 6, plus 1 for the token "remember" through "rememb", so REMEMBERME
            // scores 7. The test ignores word boundaries, so an entry can also match inside a
            // longer word.
            if (normalized.contains(phrase)) score += 2;
        }
        // стемы / точные слова
        for (int i = 0; i < tokens.size(); i++) {
            String tok = tokens.get(i);
            boolean hit = false;
            // A substring test anywhere in the token, not a prefix test, so "ор" hits "хорошо" and
            // "end" hits "friend".
            for (String stem : trig.stems()) {
                if (tok.contains(stem)) { hit = true; break; }
            }
            // Exact words are checked only when no stem hit, and both loops stop at the first
            // match, so each token adds at most 1 per category.
            if (!hit) {
                for (String exact : trig.exactWords()) {
                    if (tok.equals(exact)) { hit = true; break; }
                }
            }
            if (hit) {
                // отрицание? проверяем предыдущий токен
                // "n't" is also matched as the end of a contraction such as "don't".
                String prev = (i > 0) ? tokens.get(i - 1) : "";
                // Only the token immediately before the hit is inspected, so "не очень страшно"
                // still scores FEAR for "страшно". At index 0, prev is the empty string, which is
                // in neither set and does not end in "n't"; the suffix rule can fire only with the
                // English set, since only that set holds "n't".
                boolean negated = negations.contains(prev) || (prev.endsWith("n't") && negations.contains("n't"));
                if (!negated) score += 1;
            }
        }
        return score;
    }

    /**
     * Lowercases with Locale.ROOT so the result does not depend on the default locale, as it would
     * for the Turkish dotted and dotless i, then folds ё into е before matching. Returns the
     * tokens in message order, or an empty list when no character matches.
     */
    private static List<String> tokenize(String s) {
        String lower = s.toLowerCase(Locale.ROOT).replace('ё', 'е');
        List<String> out = new ArrayList<>();
        Matcher m = WORD_PATTERN.matcher(lower);
        while (m.find()) out.add(m.group());
        return out;
    }

    /**
     * The private constructor stops instantiation from outside; the class offers only static
     * methods.
     */
    private MessageClassifier() {}
}
