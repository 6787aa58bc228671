/*
 * Computes the figures of annex 18-C by summing amounts from CONTABIL_DIARIO, filtered by year,
 * month, organ list, function code, expense-element prefix and plan-account code, and writes each
 * result as a Double into the Map handed to getCalc. The constructor copies the connection, year,
 * month and organ list into fields and opens a progress dialog. getCalc then builds base SELECT
 * texts from those fields, appends a filter string per function code and account group, and runs
 * four queries per figure through acesso.newQuery. Every function code from '01' to '28' yields a
 * current-year figure under a cc key and a previous-year figure under a dd-style key, each equal
 * to the credit-side sum minus the debit-side sum. The constructor must run before getCalc,
 * because getCalc drives and finally disposes the dialog the constructor creates.
 */
package relatorio.balancete.mcasp.fluxocaixa;

import componente.Acesso;
import componente.EddyDataSource;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.util.Map;

/**
 * Keeps its query inputs in mutable fields that getCalc reads at call time, so a setter called
 * after construction changes the SQL of the next getCalc. The progress dialog is the only resource
 * it owns: it is opened in the constructor and disposed at the end of getCalc, and nothing in the
 * class opens it again.
 */
public class MCASP_XVIII_C_2018 {

    /**
     * Database access object. getCalc sends every assembled SQL text to its newQuery method, in 56
     * blocks of four queries each, 224 queries per call. It reads column TOTAL from the first row
     * of each result.
     */
    private Acesso acesso;
    /**
     * Budget year. Current-year blocks filter d.ID_EXERCICIO on this value and choose their
     * expense-prefix rule by comparing it with 2019. Previous-year blocks query id_exercicio - 1
     * and compare that value instead. For example, 2020 queries 2019 and takes the 2019-or-later
     * branch, while 2019 queries 2018 and takes the earlier branch.
     */
    private int id_exercicio;
    /**
     * Closing month, used as an inclusive upper bound (d.mes <= mes). The second account group of
     * each current-year figure stops one month earlier. So mes = 6 sums months up to 6 for the
     * first group and up to 5 for the second.
     */
    private int mes;
    /**
     * Organ ids, spliced verbatim between the parentheses of d.ID_ORGAO in (...). It must
     * therefore already be SQL list text such as 1 or 1,3. Java concatenates a null as the word
     * null, which gives in (null).
     */
    private String orgao;
    private Double getTotal_18_A_atual = 0d;
    private Double getTotal_18_A_anterior = 0d;
    /**
     * Progress dialog. The constructor creates and shows it, and getCalc advances it one step
     * after most stored figures and disposes it as its last statement. getCalc uses it without a
     * null check, so a usable instance is only obtained through the constructor.
     */
    private DlgProgresso progress;

    public Acesso getAcesso() {
        return acesso;
    }

    /**
     * Replaces the connection used by the next getCalc. getCalc reads this field afresh for every
     * newQuery call.
     */
    public void setAcesso(Acesso acesso) {
        this.acesso = acesso;
    }

    public int getId_exercicio() {
        return id_exercicio;
    }

    /**
     * Changes the year for the next getCalc. The base SQL texts and the 2019 branch choices are
     * rebuilt from this field each time getCalc starts.
     */
    public void setId_exercicio(int id_exercicio) {
        this.id_exercicio = id_exercicio;
    }

    public int getMes() {
        return mes;
    }

    /**
     * Changes the closing month for the next getCalc. Both bounds, mes and mes - 1, are
     * concatenated into the SQL when getCalc builds its base texts.
     */
    public void setMes(int mes) {
        this.mes = mes;
    }

    public String getOrgao() {
        return orgao;
    }

    /**
     * Changes the organ list spliced into every IN clause of the next getCalc. The same list-text
     * rules as for the constructor argument apply.
     */
    public void setOrgao(String orgao) {
        this.orgao = orgao;
    }

    public Double getGetTotal_18_A_atual() {
        return getTotal_18_A_atual;
    }

    public void setGetTotal_18_A_atual(Double getTotal_18_A_atual) {
        this.getTotal_18_A_atual = getTotal_18_A_atual;
    }

    public Double getGetTotal_18_A_anterior() {
        return getTotal_18_A_anterior;
    }

    public void setGetTotal_18_A_anterior(Double getTotal_18_A_anterior) {
        this.getTotal_18_A_anterior = getTotal_18_A_anterior;
    }

    /**
     * Copies the query inputs into fields and immediately opens the progress dialog with dlg as
     * its owner, so a dialog is on screen before any query runs. Nothing is validated here: year,
     * month and organ list are used exactly as given when getCalc later concatenates them into
     * SQL.
     */
    public MCASP_XVIII_C_2018(Acesso acesso, int id_exercicio, int mes, String orgao, Dialog dlg) {
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.mes = mes;
        this.orgao = orgao;

        // The two zero arguments are passed as they stand. The usable range is set afterwards,
        // through setMinProgress here and setMaxProgress in getCalc.
        progress = new DlgProgresso(dlg,0,0);
        // Initial label shown while the dialog opens; getCalc replaces it with its own text before
        // the first query.
        progress.getLabel().setText("Gerando valores 18-C...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Calling update with the dialog's own Graphics paints it at once instead of waiting for a
        // repaint from the event queue. That way the label appears even while the calling thread
        // stays busy with the queries that follow.
        progress.update(progress.getGraphics());
    }

    /**
     * Fills param with 56 Double entries and returns nothing; Map.put overwrites any existing
     * entry under the same key. Each figure comes from one block: reset the two accumulators, pick
     * two filter strings by year, add two credit-side query results into valCredor and two
     * debit-side results into valDevedor, then store valCredor - valDevedor. Blocks run strictly
     * in sequence and share the accumulators, so each block must reset them first. The dialog is
     * disposed only on the final line.
     */
    public void getCalc(Map param) {
        int mes13 = 0;
        int mes12 = 0;
        // Running sums for one block. Every block zeroes both before adding, so a value never
        // carries over from one figure into the next.
        double valCredor = 0, valDevedor = 0;

        progress.getLabel().setText("Gerando Anexo 18-C");
        // The maximum of 56 equals the number of figures written: 28 function codes times a
        // current-year and a previous-year figure. The bar starts at 2 and moves one step at a
        // time afterwards.
        progress.setMaxProgress(56);
        progress.setProgress(2);
        // Forces an immediate repaint, as in the constructor, so the new label and starting value
        // are drawn before the long run of queries.
        progress.update(progress.getGraphics());

        // Base text for credit-side sums of the current year up to month mes. Journal rows are
        // joined to their expense record by ficha, organ and the ficha's own year column. SF is
        // the function linked to that record, F is SF's parent and the target of the later
        // F.ID_FUNCAO filter, and P is the plan account on the credit side. The text ends without
        // a line break, so every appended filter begins with one. Example: year 2019, orgao 1,2
        // and mes 6 give d.ID_EXERCICIO = 2019, d.ID_ORGAO in (1,2), d.mes <= 6.
        String sqlPessoalCredora
                = "SELECT sum(d.VALOR) AS TOTAL \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA \n"
                + "inner join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO \n"
                + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE \n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_CREDORA \n"
                + "where d.ID_EXERCICIO = " + this.id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + this.mes;

        // Same credit-side sum with the month bound lowered by one. With mes = 6 it reads d.mes <=
        // 5; with mes = 1 it reads d.mes <= 0, which matches only rows whose month is zero or
        // below. getCalc pairs it with the second account group of each current-year figure.
        String sqlPessoalCredora_m12
                = "SELECT sum(d.VALOR) AS TOTAL \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA \n"
                + "inner join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO \n"
                + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE \n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_CREDORA \n"
                + "where d.ID_EXERCICIO = " + this.id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + (this.mes - 1);

        // Debit-side counterpart of sqlPessoalCredora, with identical joins and bounds except that
        // P is joined on D.ID_DEVEDORA. The same filters therefore select the amounts where the
        // plan account is debited rather than credited.
        String sqlPessoalDevedora
                = "SELECT sum(d.VALOR) AS TOTAL \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA \n"
                + "inner join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO \n"
                + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE \n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_DEVEDORA \n"
                + "where d.ID_EXERCICIO = " + this.id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + " and d.mes <=" + this.mes;
                

        // Debit-side sum with month bound mes - 1. It is paired with the second account group,
        // just as sqlPessoalCredora_m12 is on the credit side.
        String sqlPessoalDevedora_m12
                = "SELECT sum(d.VALOR) AS TOTAL \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA \n"
                + "inner join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO \n"
                + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE \n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_DEVEDORA \n"
                + "where d.ID_EXERCICIO = " + this.id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + " and d.mes <=" + (this.mes - 1);

        // Previous-year credit-side base. d.ID_EXERCICIO is id_exercicio - 1 while the month bound
        // stays mes, so for 2020 and mes = 6 it covers months up to 6 of 2019. In the
        // previous-year blocks both account groups are appended to this one text.
        String sqlPessoalAnteriorCredora
                = "SELECT sum(d.VALOR) AS TOTAL \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA \n"
                + "inner join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO \n"
                + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE \n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_CREDORA \n"
                + "where d.ID_EXERCICIO = " + (this.id_exercicio - 1) + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + " and d.mes <=" + this.mes;

        String sqlPessoalAnteriorCredora_m12
                = "SELECT sum(d.VALOR) AS TOTAL \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA \n"
                + "inner join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO \n"
                + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE \n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_CREDORA \n"
                + "where d.ID_EXERCICIO = " + (this.id_exercicio - 1) + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + " and d.mes <=" + (this.mes - 1);

        // Previous-year debit-side base, built like sqlPessoalAnteriorCredora but joined on
        // D.ID_DEVEDORA. Both previous-year account groups are appended to it.
        String sqlPessoalAnteriorDevedora
                = "SELECT sum(d.VALOR) AS TOTAL \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA \n"
                + "inner join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO \n"
                + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE \n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_DEVEDORA \n"
                + "where d.ID_EXERCICIO = " + (this.id_exercicio - 1) + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + " and d.mes <=" + this.mes;

        String sqlPessoalAnteriorDevedora_m12
                = "SELECT sum(d.VALOR) AS TOTAL \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA \n"
                + "inner join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO \n"
                + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE \n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_DEVEDORA \n"
                + "where d.ID_EXERCICIO = " + (this.id_exercicio - 1) + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + " and d.mes <=" + (this.mes - 1);

        valCredor = 0;
        valDevedor = 0;

        // cmd_sql_1 and cmd_sql_2 hold the two assembled texts of the current query pair and are
        // reassigned before every pair.
        String cmd_sql = "", where_sql = "", cmd_sql_1, cmd_sql_2;
        // One query handle is reused for all 224 queries. Each assignment replaces the previous
        // result, and only the first row of each result is read.
        EddyDataSource.Query qry;

        // Advances the bar from 2 to 3 before the first figure.
        progress.setProgress(progress.getProgress()+1);
        progress.update(progress.getGraphics());
        
// anexo 18-C c/c 115
        String where_sql_1, where_sql_2;
        
        // Picks the expense-element filter for the current year. From 2019 on, the first three
        // characters of D.ID_DESPESA must be 319 or 339; before 2019, the first two must be 31 or
        // 33. An element such as 31711300 passes the two-character test but not the
        // three-character one, so the earlier rule admits more rows.
        if (this.id_exercicio >= 2019) {
            // First account group: the first seven characters of P.ID_PLANO must be 6221304, and
            // the parent function must be 01. It is appended to the month-mes bases, so it counts
            // every month up to and including mes.
            where_sql_1 = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('6221304')\n"
                + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n"
                + " and F.ID_FUNCAO = '01'";
            // Second account group, with two seven-character prefixes. It is appended to the mes -
            // 1 bases, so with mes = 6 these accounts count only through month 5.
            where_sql_2 = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('8962102', '8962203')\n"
                + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n"
                + " and F.ID_FUNCAO = '01'";
        } else {
            // Pre-2019 variant, with the same account prefixes and function code but the
            // two-character expense prefix.
            where_sql_1 = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('6221304')\n"
                    + "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n"
                    + " and F.ID_FUNCAO = '01'";
            where_sql_2 = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('8962102', '8962203')\n"
                + "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n"
                + " and F.ID_FUNCAO = '01'";
        
        }

        // Pairs the first account group with the full month range and the second group with the
        // range ending one month earlier. Swapping the two bases would change which accounts lose
        // the closing month.
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        // A SUM query without GROUP BY returns a single row, so next() is checked once and its
        // TOTAL added. If next() returns false, the accumulator keeps its current value.
        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            // Sums are added as double, so results can carry binary rounding; in Java, 0.1 + 0.2
            // gives 0.30000000000000004.
            valCredor = valCredor + qry.getDouble("TOTAL");
        }
        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        // The same two filter strings are reused on the debit-side bases. Credit and debit sums
        // thus cover exactly the same accounts, functions, elements and months.
        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;
        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        // Prints the two sums and their difference to standard output; this has no effect on
        // param.
        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // Stores credit minus debit, boxed as a Double. Example: credit sums 1,000.00 and 200.00
        // and debit sums 300.00 and 50.00 give 1,200.00 - 350.00 = 850.00. A block whose debits
        // exceed its credits stores a negative value.
        param.put("cc115", (valCredor - valDevedor));

        // One step for cc115; the bar advances after each stored figure.
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 115
        valCredor = 0;
        valDevedor = 0;

        // Year rule for the previous-year figure, tested on id_exercicio - 1, so it follows the
        // year being queried rather than the report year. For 2019 the prior year 2018 is below
        // 2019 and takes this branch; for 2020 the prior year 2019 takes the else branch.
        if ((this.id_exercicio-1) < 2019) {
            // Before 2019, the plan code must equal the whole nine-character value, with the
            // two-character expense prefix and function 01. The seven-character prefix 6221304
            // used for the current year is the start of this code, so the current-year filter also
            // catches other codes sharing that start.
            where_sql_1 = "\nand P.ID_PLANO in ('622130400')\n"
                + "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n"
                + " and F.ID_FUNCAO = '01'";
            // The pre-2019 second group uses a different pair of nine-character codes from the
            // 2019-or-later branch below; only the branch decides which pair is queried.
            where_sql_2 = "\nand P.ID_PLANO in ('891210200', '891220300')\n"
                + "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n"
                + " and F.ID_FUNCAO = '01'";
        } else {
            // Prior year 2019 or later: the same exact code for group one, now with the
            // three-character expense prefix 319 or 339.
            where_sql_1 = "\nand P.ID_PLANO in ('622130400')\n"
                    + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n"
                    + " and F.ID_FUNCAO = '01'";
            // Group-two codes whose first seven characters, 8962102 and 8962203, are the prefixes
            // used by the current-year filters.
            where_sql_2 = "\nand P.ID_PLANO in ('896210200', '896220300')\n"
                    + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n"
                    + " and F.ID_FUNCAO = '01'";
        }
        // Both previous-year queries are appended to the same base, so both account groups are
        // summed through month mes of the prior year. Unlike the current-year figure, the second
        // group here does not stop one month earlier.
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        // Debit-side counterparts over the same two groups and the same month bound.
        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // Previous-year figure for function 01: credit minus debit of the prior year through month
        // mes.
        param.put("dd115", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);

// anexo 18-C c/c 116
        valCredor = 0;
        valDevedor = 0;

        // Function code 02. Keys 115 to 119 carry codes 01 to 05, so the code equals the key
        // number minus 114; for example, 116 - 114 = 2. Apart from this code, the filters repeat
        // those of the 115 figure exactly.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('6221304')\n"
                + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n"
                + " and F.ID_FUNCAO = '02'";
            where_sql_2 = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('8962102', '8962203')\n"
                + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n"
                + " and F.ID_FUNCAO = '02'";

        } else {
            where_sql_1 = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('6221304')\n"
                    + "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n"
                    + " and F.ID_FUNCAO = '02'";
            // Pre-2019 group two for function 02: prefixes 8962102 and 8962203 with expense prefix
            // 31 or 33, appended to the mes - 1 bases.
            where_sql_2 = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('8962102', '8962203')\n"
                + "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n"
                + " and F.ID_FUNCAO = '02'";
        }
        
        // As in every current-year block, cmd_sql_1 uses the month-mes base and cmd_sql_2 the mes
        // - 1 base. With mes = 12 that means months up to 12 and up to 11.
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc116 holds the current-year result for function 02 and replaces any earlier value under
        // that key in param.
        param.put("cc116", (valCredor - valDevedor));

        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 116
        valCredor = 0;
        valDevedor = 0;

        // Prior-year rule for function 02, tested on the queried year id_exercicio - 1 exactly as
        // in the 115 pair.
        if ((this.id_exercicio-1) < 2019) {
            where_sql_1 = "\nand P.ID_PLANO in ('622130400')\n"
                + "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n"
                + " and F.ID_FUNCAO = '02'";
            where_sql_2 = "\nand P.ID_PLANO in ('891210200', '891220300')\n"
                + "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n"
                + " and F.ID_FUNCAO = '02'";
        } else  {
            where_sql_1 = "\nand P.ID_PLANO in ('622130400')\n"
                   + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n"
                    + " and F.ID_FUNCAO = '02'";
            where_sql_2 = "\nand P.ID_PLANO in ('896210200', '896220300')\n"
                   + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n"
                    + " and F.ID_FUNCAO = '02'";
        }

        // Group one and group two are both appended to the month-mes prior-year credit base.
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd116 holds the prior-year credit minus debit for function 02.
        param.put("dd116", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);

// anexo 18-C c/c 117
        valCredor = 0;
        valDevedor = 0;

        // Function code 03. These strings put a space after the line break instead of before
        // "and". SQL treats both as whitespace, so the assembled query filters exactly as in the
        // other blocks.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('6221304')\n"
                + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n "
                + "and F.ID_FUNCAO = '03'";
            where_sql_2 = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('8962102', '8962203')\n"
                + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n "
                + "and F.ID_FUNCAO = '03'";

        } else {
            // Pre-2019 filters for function 03. With year 2018, mes 3 and orgao 1,3, the first
            // query combines d.ID_EXERCICIO = 2018, d.ID_ORGAO in (1,3), d.mes <= 3, plan prefix
            // 6221304, expense prefix 31 or 33 and function 03.
            where_sql_1 = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('6221304')\n"
            		+ "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n "
                    + "and F.ID_FUNCAO = '03'";
            where_sql_2 = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('8962102', '8962203')\n"
            		+ "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n "
                    + "and F.ID_FUNCAO = '03'";
        }
        // Credit side first: group one through month mes, group two through mes - 1.
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc117 holds the current-year result for function 03.
        param.put("cc117", (valCredor - valDevedor));

        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 117
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 03. With id_exercicio 2019 this takes the pre-2019
        // branch, because the queried year is 2018.
        if ((this.id_exercicio-1) < 2019) {
            where_sql_1 = "\nand P.ID_PLANO in ('622130400')\n"
                + "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n"
                + " and F.ID_FUNCAO = '03'";
            where_sql_2 = "\nand P.ID_PLANO in ('891210200', '891220300')\n"
                + "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n"
                + " and F.ID_FUNCAO = '03'";
        } else {
            where_sql_1 = "\nand P.ID_PLANO in ('622130400')\n"
                   + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n "
                   + "and F.ID_FUNCAO = '03'";
            where_sql_2 = "\nand P.ID_PLANO in ('896210200', '896220300')\n"
                   + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n "
                   + "and F.ID_FUNCAO = '03'";
        }
        // Both prior-year credit queries use the month-mes base of year id_exercicio - 1.
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd117 holds the prior-year result for function 03.
        param.put("dd117", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);

// anexo 18-C c/c 118
        valCredor = 0;
        valDevedor = 0;

        // Function code 04. The parentheses only group the plan-code and expense conditions. Since
        // every condition is joined by "and", the matched rows are the same as in the blocks
        // without parentheses.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand (substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339'))\n" +
                    "and F.ID_FUNCAO = '04'";
            where_sql_2 = "\nand (substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339'))\n" +
                    "and F.ID_FUNCAO = '04'";
        }
         else {
            where_sql_1 = "\nand (substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33'))\n" +
                    "and F.ID_FUNCAO = '04'";
             where_sql_2 = "\nand (substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                     "and substring(D.ID_DESPESA from 1 for 2) in ('31','33'))\n" +
                     "and F.ID_FUNCAO = '04'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc118 holds the current-year result for function 04.
        param.put("cc118", (valCredor - valDevedor));

        progress.setProgress(progress.getProgress()+1);

// anexo 18-C c/c 118
        valCredor = 0;
        valDevedor = 0;

        // From this block on, the prior-year plan test compares the first nine characters instead
        // of the whole code. A longer code whose first nine characters are 622130400 matches here
        // but not under the exact test of the 115 to 117 blocks. Codes of exactly nine characters
        // behave the same under both tests.
        if ((this.id_exercicio-1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n"
                    + "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n"
                    + "and F.ID_FUNCAO = '04'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n"
                    + "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n"
                    + "and F.ID_FUNCAO = '04'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n"
                    + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n"
                    + "and F.ID_FUNCAO = '04'";
            // Nine-character prefixes 896210200 and 896220300; their first seven characters are
            // the 8962102 and 8962203 used for the current year.
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n"
                    + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n"
                    + "and F.ID_FUNCAO = '04'";
        }
        // Prior-year credit queries for both groups run against the month-mes base.
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd118 holds the prior-year result for function 04.
        param.put("dd118", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 119
        valCredor = 0;
        valDevedor = 0;

        // Function code 05, the last of the 115 to 119 run. SUBSTRING(x FROM 1 FOR 7) yields at
        // most seven characters, so a plan code shorter than seven characters can never equal
        // 6221304 and is left out.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n"
            		+ "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n "
            		+ "and F.ID_FUNCAO = '05'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n"
            		+ "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n "
            		+ "and F.ID_FUNCAO = '05'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n"
            		+ "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n "
            		+ "and F.ID_FUNCAO = '05'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n"
            		+ "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n "
            		+ "and F.ID_FUNCAO = '05'";
        }
        
        // Credit side for function 05: group one through mes, group two through mes - 1.
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        System.out.println(cmd_sql);

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc119 holds the current-year result for function 05.
        param.put("cc119", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 119
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 05, using the nine-character prefix test and the same
        // 2019 split on id_exercicio - 1.
        if ((this.id_exercicio-1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n"
                + "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n"
                + " and F.ID_FUNCAO = '05'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n"
                + "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n"
                + " and F.ID_FUNCAO = '05'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n"
                    + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n"
                    + " and F.ID_FUNCAO = '05'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n"
                    + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n"
                    + " and F.ID_FUNCAO = '05'";
        }
        
        // Both prior-year credit queries use sqlPessoalAnteriorCredora, so the year is
        // id_exercicio - 1 and the month bound is mes for both groups.
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd119 holds the prior-year result for function 05.
        param.put("dd119", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 220
        valCredor = 0;
        valDevedor = 0;

        // Function code 06, although the key jumps from 119 to 220. From here on the code equals
        // the key number minus 214; for example, 220 - 214 = 6 and 242 - 214 = 28.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    "and F.ID_FUNCAO = '06'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    "and F.ID_FUNCAO = '06'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    "and F.ID_FUNCAO = '06'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    "and F.ID_FUNCAO = '06'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        System.out.println(cmd_sql);

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc220 holds the current-year result for function 06.
        param.put("cc220", (valCredor - valDevedor));

        progress.setProgress(progress.getProgress()+1);
        // Reset for the prior-year figure of function 06. It sits before the separator comment,
        // which changes nothing, since the year test below does not read the accumulators.
        valCredor = 0;
        valDevedor = 0;
// anexo 18-C c/c 220
        if ((this.id_exercicio-1) < 2019) {
            // Prior-year pre-2019 group one for function 06: first nine plan characters 622130400,
            // expense prefix 31 or 33.
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    "and F.ID_FUNCAO = '06'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    "and F.ID_FUNCAO = '06'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    "and F.ID_FUNCAO = '06'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    "and F.ID_FUNCAO = '06'";
        }
        // Prior-year credit queries for both groups, with month bound mes.
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd220 holds the prior-year result for function 06.
        param.put("dd220", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 221
        valCredor = 0;
        valDevedor = 0;

        // Function code 07. With id_exercicio 2021, both this block and the prior-year block take
        // the 319 or 339 branch, since 2020 is also 2019 or later. With 2019, this block takes
        // that branch but the prior-year block does not.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '07'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '07'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '07'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '07'";
        }
        
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc221 holds the current-year result for function 07. For example, credit sums totalling
        // 400.00 against debit sums totalling 650.00 store -250.00.
        param.put("cc221", (valCredor - valDevedor));

        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 221
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 07. The else branch applies once the queried year
        // id_exercicio - 1 reaches 2019.
        if ((this.id_exercicio - 1) < 2019){
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '07'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '07'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '07'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '07'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd221 holds the prior-year result for function 07.
        param.put("dd221", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 222
        valCredor = 0;
        valDevedor = 0;

        // Function code 08.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '08'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '08'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '08'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '08'";
        }


        // Here each credit text is built right before its query runs. The SQL and the resulting
        // sum are the same as when both texts are built first.
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc222 holds the current-year result for function 08.
        param.put("cc222", (valCredor - valDevedor));

        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 222
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 08, using nine-character prefixes and the code pair
        // chosen by the queried year.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '08'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '08'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '08'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '08'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd222 holds the prior-year result for function 08.
        param.put("dd222", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 223
        valCredor = 0;
        valDevedor = 0;

        // Function code 09. Because every join is inner, a journal row counts only if its ficha,
        // the ficha's function, that function's parent and the plan account all exist. A function
        // without a parent row drops out of every figure.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '09'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '09'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '09'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '09'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        // cc223 holds the current-year result for function 09; this block stores it without
        // printing its totals.
        param.put("cc223", (valCredor - valDevedor));

        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 223
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 09.
        if ((this.id_exercicio -1 ) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '09'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '09'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '09'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '09'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd223 holds the prior-year result for function 09.
        param.put("dd223", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 224
        valCredor = 0;
        valDevedor = 0;

        // Function code 10. If D.ID_DESPESA is null, its substring is null, the IN test is not
        // true, and the row is excluded from every figure.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '10'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '10'";

        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '10'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '10'";
        }

        // Current-year credit queries for function 10: group one up to mes, group two up to mes -
        // 1.
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc224 holds the current-year result for function 10.
        param.put("cc224", (valCredor - valDevedor));

        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 224
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 10.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '10'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '10'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '10'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '10'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd224 holds the prior-year result for function 10.
        param.put("dd224", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 225
        valCredor = 0;
        valDevedor = 0;

        // Function code 11. A one-element list such as in ('6221304') selects the same rows as an
        // equality test on that value.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '11'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '11'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '11'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '11'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc225 holds the current-year result for function 11, boxed from the primitive
        // difference.
        param.put("cc225", (valCredor - valDevedor));

        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 225
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 11.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '11'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '11'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '11'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '11'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        // dd225 holds the prior-year result for function 11.
        param.put("dd225", (valCredor - valDevedor));

        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 226
        valCredor = 0;
        valDevedor = 0;

        // Function code 12. The comparison is on the int year, so every year from 2019 upward, not
        // only 2019 itself, selects the three-character expense prefix.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '12'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '12'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '12'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '12'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc226 holds the current-year result for function 12.
        param.put("cc226", (valCredor - valDevedor));

        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 226
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 12.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '12'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '12'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '12'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '12'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd226 holds the prior-year result for function 12.
        param.put("dd226", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 227
        valCredor = 0;
        valDevedor = 0;

        // Function code 13. SQL ignores the space after the opening parenthesis of the second
        // group's list, so the list matches the same two prefixes as elsewhere.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '13'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ( '8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '13'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '13'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ( '8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '13'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc227 holds the current-year result for function 13.
        param.put("cc227", (valCredor - valDevedor));

        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 227
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 13. The space inside the list is likewise ignored.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '13'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ( '891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '13'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '13'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ( '896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '13'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd227 holds the prior-year result for function 13.
        param.put("dd227", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 228
        valCredor = 0;
        valDevedor = 0;

        // Function code 14. The four queries of a figure are independent, so their order only
        // changes the order of the additions. With mes = 1, the second group's bound becomes d.mes
        // <= 0.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '14'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '14'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '14'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '14'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;
        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;
        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc228 holds the current-year result for function 14.
        param.put("cc228", (valCredor - valDevedor));

        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 228
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 14.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '14'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '14'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '14'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '14'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd228 holds the prior-year result for function 14.
        param.put("dd228", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 229
        valCredor = 0;
        valDevedor = 0;

        // Function code 15. Each block builds its own filter strings, so changing the expense
        // prefixes means editing both branches of every block.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '15'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '15'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '15'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '15'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc229 holds the current-year result for function 15.
        param.put("cc229", (valCredor - valDevedor));

        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 229
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 15.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '15'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '15'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '15'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '15'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        // dd229 holds the prior-year result for function 15.
        param.put("dd229", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 230
        valCredor = 0;
        valDevedor = 0;

        // Function code 16. When orgao lists several ids, their rows are summed together; no
        // figure is split per organ.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '16'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '16'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '16'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '16'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc230 holds the current-year result for function 16.
        param.put("cc230", (valCredor - valDevedor));

        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 230
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 16.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '16'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '16'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '16'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '16'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd230 holds the prior-year result for function 16.
        param.put("dd230", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 231
        valCredor = 0;
        valDevedor = 0;

        // Function code 17. Each figure makes four round trips through acesso, so run time grows
        // with the number of blocks.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '17'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '17'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '17'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '17'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc231 holds the current-year result for function 17.
        param.put("cc231", (valCredor - valDevedor));

        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 231
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 17.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '17'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '17'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '17'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '17'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd231 holds the prior-year result for function 17.
        param.put("dd231", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 232
        valCredor = 0;
        valDevedor = 0;

        // Function code 18. Example with year 2020 and mes 12: group one sums 2020 months up to 12
        // and group two up to 11, while the prior-year block sums 2019 months up to 12 for both
        // groups.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '18'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '18'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '18'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '18'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc232 holds the current-year result for function 18.
        param.put("cc232", (valCredor - valDevedor));

        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 232
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 18.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '18'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '18'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '18'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '18'";

        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd232 holds the prior-year result for function 18.
        param.put("dd232", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 233
        valCredor = 0;
        valDevedor = 0;

        // Function code 19. When a block is copied for a new code, the key and the function
        // literal in all four filter strings must change together.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '19'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '19'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '19'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '19'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }
        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc233 holds the current-year result for function 19.
        param.put("cc233", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 233
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 19.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '19'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '19'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '19'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '19'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd233 holds the prior-year result for function 19.
        param.put("dd233", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 234
        valCredor = 0;
        valDevedor = 0;

        // Function code 20.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '20'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '20'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '20'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '20'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc234 holds the current-year result for function 20.
        param.put("cc234", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 234
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 20.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '20'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '20'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '20'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '20'";

        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        // dd234 holds the prior-year result for function 20.
        param.put("dd234", (valCredor - valDevedor));

        // anexo 18-C c/c 235
        valCredor = 0;
        valDevedor = 0;
        
        // Function code 21, with the same prefixes and year split as the earlier blocks.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '21'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '21'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '21'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '21'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;
        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;
        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc235 holds the current-year result for function 21.
        param.put("cc235", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 235
        valCredor = 0;
        valDevedor = 0;
        
        // Prior-year filters for function 21.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '21'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '21'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '21'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ( '896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '21'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        // Prior-year figure for function 21, stored under the key dc235; readers of param must use
        // that exact key.
        param.put("dc235", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 236
        valCredor = 0;
        valDevedor = 0;

        // Function code 22.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '22'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ( '8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '22'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '22'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ( '8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '22'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAl");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAl");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAl");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAl");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc236 holds the current-year result for function 22.
        param.put("cc236", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 236
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 22.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '22'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '22'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '22'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '22'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd236 holds the prior-year result for function 22.
        param.put("dd236", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 237
        valCredor = 0;
        valDevedor = 0;

        // Function code 23.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '23'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '23'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '23'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '23'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;
        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;
        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc237 holds the current-year result for function 23.
        param.put("cc237", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 237
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 23.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '23'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '23'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '23'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '23'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd237 holds the prior-year result for function 23.
        param.put("dd237", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 238
        valCredor = 0;
        valDevedor = 0;
        
        // Function code 24.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n"
                + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n"
                + " and F.ID_FUNCAO = '24'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                " and F.ID_FUNCAO = '24'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n"
                + "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n"
                + " and F.ID_FUNCAO = '24'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n"
                + "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n"
                + " and F.ID_FUNCAO = '24'";
        }
        
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc238 holds the current-year result for function 24.
        param.put("cc238", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 238
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 24.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '24'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ( '891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '24'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '24'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ( '896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '24'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        // dd238 holds the prior-year result for function 24.
        param.put("dd238", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 239
        valCredor = 0;
        valDevedor = 0;

        // Function code 25.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n"
                + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n"
                + " and F.ID_FUNCAO = '25'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n"
                + "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n"
                + " and F.ID_FUNCAO = '25'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n"
                + "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n"
                + " and F.ID_FUNCAO = '25'";
        
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n"
                + "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n"
                + " and F.ID_FUNCAO = '25'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc239 holds the current-year result for function 25.
        param.put("cc239", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 239
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 25.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '25'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '25'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '25'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '25'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }
        // dd239 holds the prior-year result for function 25.
        param.put("dd239", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 240
        valCredor = 0;
        valDevedor = 0;
        
        // Function code 26.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '26'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '26'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '26'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '26'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc240 holds the current-year result for function 26.
        param.put("cc240", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 240
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 26.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '26'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '26'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '26'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '26'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        // dd240 holds the prior-year result for function 26.
        param.put("dd240", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 241
        valCredor = 0;
        valDevedor = 0;

        // Function code 27.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '27'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '27'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '27'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '27'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc241 holds the current-year result for function 27.
        param.put("cc241", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 241
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 27.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '27'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '27'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '27'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '27'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        // dd241 holds the prior-year result for function 27.
        param.put("dd241", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 242
        valCredor = 0;
        valDevedor = 0;

        // Function code 28, the last one; 242 - 214 = 28 closes the second key range.
        if (this.id_exercicio >= 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '28'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '28'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 7) in ('6221304')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '28'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 7) in ('8962102', '8962203')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '28'";
        }
        cmd_sql_1 = sqlPessoalCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalCredora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalDevedora_m12 + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        System.out.println("Credito = " + valCredor);
        System.out.println("Debito = " + valDevedor);
        System.out.println("Valor total = " + (valCredor - valDevedor));

        // cc242 holds the current-year result for function 28.
        param.put("cc242", (valCredor - valDevedor));
        progress.setProgress(progress.getProgress()+1);
// anexo 18-C c/c 242
        valCredor = 0;
        valDevedor = 0;

        // Prior-year filters for function 28.
        if ((this.id_exercicio - 1) < 2019) {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '28'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('891210200', '891220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 2) in ('31','33')\n" +
                    " and F.ID_FUNCAO = '28'";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO from 1 for 9) in ('622130400')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '28'";
            where_sql_2 = "\nand substring(P.ID_PLANO from 1 for 9) in ('896210200', '896220300')\n" +
                    "and substring(D.ID_DESPESA from 1 for 3) in ('319','339')\n" +
                    " and F.ID_FUNCAO = '28'";
        }
        cmd_sql_1 = sqlPessoalAnteriorCredora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorCredora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valCredor = valCredor + qry.getDouble("TOTAL");
        }

        cmd_sql_1 = sqlPessoalAnteriorDevedora + where_sql_1;
        cmd_sql_2 = sqlPessoalAnteriorDevedora + where_sql_2;

        qry = this.acesso.newQuery(cmd_sql_1);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        qry = this.acesso.newQuery(cmd_sql_2);
        if (qry.next()) {
            valDevedor = valDevedor + qry.getDouble("TOTAL");
        }

        // dd242 holds the prior-year result for function 28 and is the last entry written to
        // param.
        param.put("dd242", (valCredor - valDevedor));

        // Final step after the last stored figure.
        progress.setProgress(progress.getProgress()+1);
        // Closes the dialog only here. If any earlier query throws, the method exits before this
        // line and the dialog stays open.
        progress.dispose();
    }
}
