/*
 * Exports health spending by funding source as eight semicolon-separated text files, one per
 * section code from 38 to 45, each holding one row for each of the eleven slots of the same fonte
 * array. Each generator opens its file in caminho, builds every row as one string whose amounts
 * come from getters here or in ComumSiops, and writes it through a UTF-8 PrintWriter. Every local
 * getter concatenates a SQL sum limited to the organ in Global.Orgao.id, runs it through acesso,
 * and returns its first column, or 0.0 when no row comes back. exportar calls the eight generators
 * in a fixed order and advances a progress dialog, which iniciarProgresso has to create before any
 * setProgresso call. The exercise and the month bounds bim1 and bim2 are fixed at construction,
 * while several queries read Global.exercicio directly at query time.
 */
package txt.siops;

import syriria.ExportarSiopsAbstrato;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextArea;

/**
 * An instance holds one export run. ano, bim1 and bim2 are set once by the constructor, and
 * progresso is never reset, so a second exportar call on the same instance starts its dialog at
 * the 97 left by the first run.
 */
public class ExportarDespesaFonte extends ExportarSiopsAbstrato {

    /**
     * Database access passed in by the caller. Every getter opens its query through
     * acesso.newQuery, so all sums come from the database this object points at.
     */
    private Acesso acesso;
    /**
     * Assigned only in iniciarProgresso and disposed at the end of exportar. setProgresso
     * dereferences it, so calling setProgresso before iniciarProgresso throws
     * NullPointerException.
     */
    private DlgProgresso progress;
    private JTextArea txtLog;
    /**
     * Output directory. Every imprime method appends '/' and a file name to it, and no directory
     * is created, so it has to exist for any section file to be written.
     */
    private String caminho;
    /**
     * Exercise as text and the base year of sections 38 and 41 to 45. The restos generators pass
     * Integer.parseInt(ano) to the getters before a row's first query runs. A non-numeric value
     * therefore throws NumberFormatException after the section file is opened and truncated, and
     * before any row is printed. getValorFonteRecurso pastes it into SQL without parsing.
     */
    private String ano;
    private String orgao = "";
    private String cmd = "";
    private Boolean ver_tela = true;
    /**
     * Lower month, inclusive, of the window applied by getTotalP, getTotalNP, getTotalPCancelado
     * and getTotalNPCancelado, which supply sections 42 and 44. No other member reads it.
     */
    private int bim1;
    /**
     * Upper month, inclusive. Besides closing that window, it caps the current-exercise sums of
     * section 39, the V20 bank movement of section 38 and the three ComumSiops calls of section
     * 40. Example: bim1 = 5 and bim2 = 6 limit the window to May and June, while section 39 still
     * counts January to June.
     */
    private int bim2;
    /**
     * Running total for the dialog. Only setProgresso changes it, and only by adding.
     */
    int progresso = 0;

    /**
     * Only stores its arguments. No query runs and no file is opened until a generator or exportar
     * is called, so a wrong caminho or ano shows up only then.
     */
    public ExportarDespesaFonte(JTextArea txtLog, Acesso acesso, String caminho, String ano, Component parent, int bim1, int bim2) {
        this.txtLog = txtLog;
        this.acesso = acesso;
        this.caminho = caminho;
        this.ano = ano;
        // The fallback reads Global.exercicio once, here, and the restos and balance columns then
        // follow this copy. The section 39 getters, the V20 column of section 38 and the bimester
        // windows of sections 42 and 44 read Global.exercicio again at query time, so the two can
        // differ if the global changes after construction.
        if (this.ano == null) {
            this.ano = Global.exercicio + "";
        }
        this.bim1 = bim1;
        this.bim2 = bim2;
    }

    /**
     * Returns the 'D' total minus the 'R' total of bank movement for a fonte list in one exercise.
     * With bim false the whole exercise counts and bimestre is ignored. With bim true, only
     * movements dated up to month bimestre count. Section 38 is its only caller and passes
     * bimestre 0 whenever bim is false.
     */
    public double getValorFonteRecurso(boolean bim, String fonte_recurso, String ano, int bimestre) throws SQLException {
        // A null fonte_recurso throws NullPointerException here, whereas the other getters treat
        // null like an empty string. Empty slots return before any SQL is built, so they never
        // reach the IN list below. Example: three of the eleven slots are empty, so section 38
        // queries eight slots only.
        if (fonte_recurso.isEmpty()) {
            return 0.0;
        }
        String condicao = "";
        // The test is on the month number of MB.DATA, with no year part, and the year is fixed by
        // MB.ID_EXERCICIO. Example: bimestre 4 keeps movements dated January to April among those
        // of exercise ano.
        if (bim) {
            condicao = condicao + "\nAND EXTRACT(MONTH FROM MB.DATA) <= " + bimestre;
        } else {
            condicao = "";
        }
        // Two single-row subqueries are cross-joined, so the result always has exactly one row.
        // COALESCE turns an empty side into 0, so the subtraction never yields NULL. Example:
        // especie 'D' rows totalling 1500.00 and 'R' rows totalling 400.00 give 1100.00.
        // SUBSTRING(... FROM 2 FOR 3) compares the three characters starting at the second
        // position of FONTE_RECURSO_DALLELIX. fonte_recurso is pasted inside IN (...) as it stands,
        // so a list such as "212, 214, 215" matches any of its codes.
        String sql = "SELECT d.valor - r.valor FROM \n"
                + "(SELECT COALESCE(sum(mb.VALOR), 0) AS valor FROM CONTABIL_MOVIMENTO_BANCO mb \n"
                + "INNER JOIN CONTABIL_CONTA cc ON cc.ID_CONTA = mb.ID_CONTA AND mb.id_orgao = cc.id_orgao \n"
                + "WHERE SUBSTRING(CC.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) IN (" + fonte_recurso + ")\n"
                + "AND mb.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ") \n"
                + "AND mb.ID_EXERCICIO = " + ano + "\n"
                + "AND mb.especie = 'D' " + condicao + ") d, \n"
                + "(SELECT COALESCE(sum(mb.VALOR), 0) as valor FROM CONTABIL_MOVIMENTO_BANCO mb \n"
                + "INNER JOIN CONTABIL_CONTA cc ON cc.ID_CONTA = mb.ID_CONTA AND mb.id_orgao = cc.id_orgao \n"
                + "WHERE SUBSTRING(CC.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) IN (" + fonte_recurso + ")\n"
                + "AND mb.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ") \n"
                + "AND mb.ID_EXERCICIO = " + ano + "\n"
                + "AND mb.especie = 'R' " + condicao + ") r";
        EddyDataSource.Query qry = null;
        // Only exceptions thrown while opening the query are caught, and they are printed, not
        // rethrown. SQLException from next or getDouble below propagates to the caller, as the
        // signature declares.
        try {
            // Every getter in the class prints its complete SQL to standard output before running
            // it. One full exportar run therefore prints 763 statements from the getters here: 48
            // for section 38, 55 for section 39 and 132 for each of sections 41 to 45.
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Takes column 1 of the first row, or 0.0 if the query yields no row. Every getter in the
        // class ends the same way.
        return qry.next() ? qry.getDouble(1) : 0.0;
    }

    /**
     * Writes section 44, restos cancelled inside the bimester window. Each row runs twelve
     * queries, five dated pairs for ano - 1 to ano - 5 and one anteriores pair, so the file costs
     * 132 queries. The total columns V2, V5, V8, V11, V14 and V17 to V21 are written as fixed
     * 0,00.
     */
    public void gerarArquivoRestosCancelados() throws SQLException {
        FileOutputStream fos = null;
        try {
            int linha = 1;
            // The file is opened without append, and its name carries only today's date. A second
            // export on the same day therefore replaces the rows of the same file.
            fos = new FileOutputStream(imprimeRestosCancelados(), false);
            // The charset is fixed to UTF-8, so accented labels such as 'não' and 'Exercícios'
            // come out the same whatever the platform default charset is.
            PrintWriter escritor = new PrintWriter(new OutputStreamWriter(fos, StandardCharsets.UTF_8));
            // Eleven slots, one output row each, in this fixed order. The position, not the code,
            // sets the row number and the "#L" index. An empty slot makes the per-fonte getters
            // match rows whose FONTE_RECURSO_DALLELIX is null, while getValorFonteRecurso returns 0
            // for it. The same array appears in every gerarArquivo method, and the rows of all
            // files line up only while the copies stay identical.
            String[] recursos = {"001", "", "211", "", "212, 214, 215", "213", "220", "230", "240", "290", ""};
            // i runs from 0 to 10. The row number field is i + 1 (1 to 11) while the '#L' marker
            // carries i itself (0 to 10), so the two differ by one on every row.
            for (int i = 0; i < recursos.length; i++) {
                String recurso = recursos[i];
                // The whole row is concatenated, running all its queries, before print is called,
                // so a failing query never leaves a partial row. V0/V1 take empenhos of exercise
                // ano - 1 or earlier, V3/V4 ano - 2 or earlier, down to V12/V13 at ano - 5, and
                // V15/V16 those before ano - 5. Example with ano 2019: 2018, 2017, 2016, 2015 and
                // 2014 or earlier, then before 2014, each limited to variations dated in months
                // bim1 to bim2 of Global.exercicio.
                escritor.print("44;"//linha 0
                        + "55555555" + Util.Texto.strZero(i + 1, 2) + ";"//id
                        + (i + 1) + ";"
                        + "V0:[>R$" + Util.parseDoubleToXML(getTotalPCancelado(recurso, (Integer.parseInt(ano) - 1), false)).replace(".", ",") + "<]:-[109](Restos a Pagar Cancelados Processados - 2017);"
                        + "V1:[>R$" + Util.parseDoubleToXML(getTotalNPCancelado(recurso, (Integer.parseInt(ano) - 1), false)).replace(".", ",") + "<]:-[110](Restos a Pagar Cancelados não Processados - 2017);"
                        + "V2:[>R$0,00<]:-[111](Restos a Pagar Cancelados Total - 2017);"
                        + "V3:[>R$" + Util.parseDoubleToXML(getTotalPCancelado(recurso, (Integer.parseInt(ano) - 2), false)).replace(".", ",") + "<]:-[112](Restos a Pagar Cancelados Processados - 2016);"
                        + "V4:[>R$" + Util.parseDoubleToXML(getTotalNPCancelado(recurso, (Integer.parseInt(ano) - 2), false)).replace(".", ",") + "<]:-[113](Restos a Pagar Cancelados não Processados - 2016);"
                        + "V5:[>R$0,00<]:-[114](Restos a Pagar Cancelados Total - 2016);"
                        + "V6:[>R$" + Util.parseDoubleToXML(getTotalPCancelado(recurso, (Integer.parseInt(ano) - 3), false)).replace(".", ",") + "<]:-[115](Restos a Pagar Cancelados Processados - 2015);"
                        + "V7:[>R$" + Util.parseDoubleToXML(getTotalNPCancelado(recurso, (Integer.parseInt(ano) - 3), false)).replace(".", ",") + "<]:-[116](Restos a Pagar Cancelados não Processados - 2015);"
                        + "V8:[>R$0,00<]:-[117](Restos a Pagar Cancelados Total - 2015);"
                        + "V9:[>R$" + Util.parseDoubleToXML(getTotalPCancelado(recurso, (Integer.parseInt(ano) - 4), false)).replace(".", ",") + "<]:-[118](Restos a Pagar Cancelados Processados - 2014);"
                        + "V10:[>R$" + Util.parseDoubleToXML(getTotalNPCancelado(recurso, (Integer.parseInt(ano) - 4), false)).replace(".", ",") + "<]:-[119](Restos a Pagar Cancelados não Processados - 2014);"
                        + "V11:[>R$0,00<]:-[120](Restos a Pagar Cancelados Total - 2014);"
                        + "V12:[>R$" + Util.parseDoubleToXML(getTotalPCancelado(recurso, (Integer.parseInt(ano) - 5), false)).replace(".", ",") + "<]:-[121](Restos a Pagar Cancelados Processados - 2013);"
                        + "V13:[>R$" + Util.parseDoubleToXML(getTotalNPCancelado(recurso, (Integer.parseInt(ano) - 5), false)).replace(".", ",") + "<]:-[122](Restos a Pagar Cancelados não Processados - 2013);"
                        + "V14:[>R$0,00<]:-[123](Restos a Pagar Cancelados Total - 2013);"
                        + "V15:[>R$" + Util.parseDoubleToXML(getTotalPCancelado(recurso, (Integer.parseInt(ano) - 5), true)).replace(".", ",") + "<]:-[124](Restos a Pagar Cancelados Processados - Exercícios Anteriores);"
                        + "V16:[>R$" + Util.parseDoubleToXML(getTotalNPCancelado(recurso, (Integer.parseInt(ano) - 5), true)).replace(".", ",") + "<]:-[125](Restos a Pagar Cancelados não Processados - Exercícios Anteriores);"
                        + "V17:[>R$0,00<]:-[126](Restos a Pagar Cancelados Total - Exercícios Anteriores);"
                        + "V18:[>R$0,00<]:-[81](Total Exercícios Anteriores);"
                        + "V19:[>R$0,00<]:-[127](Restos a Pagar Cancelados Processados);"
                        + "V20:[>R$0,00<]:-[128](Restos a Pagar Cancelados não Processados);"
                        + "V21:[>R$0,00<]:-[129](Restos a Pagar Cancelados Total);"
                        + "#L" + i + ";#C22;\n"
                ); //fim linha 
            }

            // Closing the PrintWriter flushes the buffered rows and closes fos underneath it. The
            // fos.close in finally then acts on an already closed stream, which has no further
            // effect.
            escritor.close();
        } catch (FileNotFoundException ex) {
            // Only FileNotFoundException is handled here: if the file cannot be opened, the error
            // is logged and the method returns normally without writing. SQLException,
            // NumberFormatException and other runtime exceptions from building rows go on to the
            // caller after the finally block closes fos.
            Logger.getLogger(ExportarDespesaFonte.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                // fos is still null when the FileOutputStream constructor itself threw, so the
                // null test keeps the finally block from throwing NullPointerException.
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(ExportarDespesaFonte.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Writes section 45, with the same layout as section 44. Its getters take empenhos of exactly
     * the given exercise (earlier ones with anteriores) and apply no date window. The section 44 getters instead take every
     * exercise up to it, and only variations inside months bim1 to bim2 of Global.exercicio.
     */
    public void gerarArquivoRestosCanceladosAnteriores() throws SQLException {
        FileOutputStream fos = null;
        try {
            int linha = 1;
            // Opening without append truncates any earlier file of the same name at once, before
            // the first query runs.
            fos = new FileOutputStream(imprimeRestosCanceladosAnteriores(), false);
            PrintWriter escritor = new PrintWriter(new OutputStreamWriter(fos, StandardCharsets.UTF_8));
            String[] recursos = {"001", "", "211", "", "212, 214, 215", "213", "220", "230", "240", "290", ""};
            // None of this section's getters read bim1 or bim2, so the file comes out identical
            // for every bimester of the same ano as long as the data stay the same.
            for (int i = 0; i < recursos.length; i++) {
                String recurso = recursos[i];
                // V0/V1 use exactly exercise ano - 1, V3/V4 ano - 2, down to V12/V13 at ano - 5,
                // and V15/V16 every exercise before ano - 5. Example with ano 2019: exercises
                // 2018, 2017, 2016, 2015 and 2014, then all before 2014. The id field is a fixed
                // digit prefix followed by Util.Texto.strZero(i + 1, 2).
                escritor.print("45;"//linha 0
                        + "55555555" + Util.Texto.strZero(i + 1, 2) + ";"//id
                        + (i + 1) + ";"
                        + "V0:[>R$" + Util.parseDoubleToXML(getProcessadoCancelado(recurso, (Integer.parseInt(ano) - 1), false)).replace(".", ",") + "<]:-[109](Restos a Pagar Cancelados Processados - 2017);"
                        + "V1:[>R$" + Util.parseDoubleToXML(getNaoProcessadoCancelado(recurso, (Integer.parseInt(ano) - 1), false)).replace(".", ",") + "<]:-[110](Restos a Pagar Cancelados não Processados - 2017);"
                        + "V2:[>R$0,00<]:-[111](Restos a Pagar Cancelados Total - 2017);"
                        + "V3:[>R$" + Util.parseDoubleToXML(getProcessadoCancelado(recurso, (Integer.parseInt(ano) - 2), false)).replace(".", ",") + "<]:-[112](Restos a Pagar Cancelados Processados - 2016);"
                        + "V4:[>R$" + Util.parseDoubleToXML(getNaoProcessadoCancelado(recurso, (Integer.parseInt(ano) - 2), false)).replace(".", ",") + "<]:-[113](Restos a Pagar Cancelados não Processados - 2016);"
                        + "V5:[>R$0,00<]:-[114](Restos a Pagar Cancelados Total - 2016);"
                        + "V6:[>R$" + Util.parseDoubleToXML(getProcessadoCancelado(recurso, (Integer.parseInt(ano) - 3), false)).replace(".", ",") + "<]:-[115](Restos a Pagar Cancelados Processados - 2015);"
                        + "V7:[>R$" + Util.parseDoubleToXML(getNaoProcessadoCancelado(recurso, (Integer.parseInt(ano) - 3), false)).replace(".", ",") + "<]:-[116](Restos a Pagar Cancelados não Processados - 2015);"
                        + "V8:[>R$0,00<]:-[117](Restos a Pagar Cancelados Total - 2015);"
                        + "V9:[>R$" + Util.parseDoubleToXML(getProcessadoCancelado(recurso, (Integer.parseInt(ano) - 4), false)).replace(".", ",") + "<]:-[118](Restos a Pagar Cancelados Processados - 2014);"
                        + "V10:[>R$" + Util.parseDoubleToXML(getNaoProcessadoCancelado(recurso, (Integer.parseInt(ano) - 4), false)).replace(".", ",") + "<]:-[119](Restos a Pagar Cancelados não Processados - 2014);"
                        + "V11:[>R$0,00<]:-[120](Restos a Pagar Cancelados Total - 2014);"
                        + "V12:[>R$" + Util.parseDoubleToXML(getProcessadoCancelado(recurso, (Integer.parseInt(ano) - 5), false)).replace(".", ",") + "<]:-[121](Restos a Pagar Cancelados Processados - 2013);"
                        + "V13:[>R$" + Util.parseDoubleToXML(getNaoProcessadoCancelado(recurso, (Integer.parseInt(ano) - 5), false)).replace(".", ",") + "<]:-[122](Restos a Pagar Cancelados não Processados - 2013);"
                        + "V14:[>R$0,00<]:-[123](Restos a Pagar Cancelados Total - 2013);"
                        + "V15:[>R$" + Util.parseDoubleToXML(getProcessadoCancelado(recurso, (Integer.parseInt(ano) - 5), true)).replace(".", ",") + "<]:-[124](Restos a Pagar Cancelados Processados - Exercícios Anteriores);"
                        + "V16:[>R$" + Util.parseDoubleToXML(getNaoProcessadoCancelado(recurso, (Integer.parseInt(ano) - 5), true)).replace(".", ",") + "<]:-[125](Restos a Pagar Cancelados não Processados - Exercícios Anteriores);"
                        + "V17:[>R$0,00<]:-[126](Restos a Pagar Cancelados Total - Exercícios Anteriores);"
                        + "V18:[>R$0,00<]:-[81](Total Exercícios Anteriores);"
                        + "V19:[>R$0,00<]:-[127](Restos a Pagar Cancelados Processados);"
                        + "V20:[>R$0,00<]:-[128](Restos a Pagar Cancelados não Processados);"
                        + "V21:[>R$0,00<]:-[129](Restos a Pagar Cancelados Total);"
                        + "#L" + i + ";#C22;\n"
                ); //fim linha 
            }

            escritor.close();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ExportarDespesaFonte.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(ExportarDespesaFonte.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Writes section 39: five budget and execution columns per slot. All of them are limited to
     * Global.exercicio and to function 10 (saúde), and all except the budgeted value are also limited to months up to bim2.
     */
    public void gerarArquivoFonteRecursoSaude() throws SQLException {
        FileOutputStream fos = null;
        try {
            int linha = 1;

            fos = new FileOutputStream(imprimeFonteRecursoSaude(), false);
            PrintWriter escritor = new PrintWriter(new OutputStreamWriter(fos, StandardCharsets.UTF_8));
            String[] recursos = {"001", "", "211", "", "212, 214, 215", "213", "220", "230", "240", "290", ""};
            for (int i = 0; i < recursos.length; i++) {
                String recurso = recursos[i];
                // This section never reads the ano field: its getters take the exercise from
                // Global.exercicio only. Five getters run once per slot, including the empty ones,
                // which match fichas with a null fonte, so the file costs 55 queries.
                double vl_orcada = getOrcada(recurso);
                // getMovimento sums credits on fichas of types O, S, E and X, while getOrcada
                // reads only type 'O'. V1 can therefore include credits on fichas that add nothing
                // to V0.
                double vl_movi = getMovimento(recurso);
                // Budgeted value plus credit movement. For example, 10000.00 budgeted and 2500.00
                // of credits give 12500.00. The sum is written to V1, and vl_orcada alone to V0.
                double vl_atualizar = vl_movi + vl_orcada;
                // getEmpenhado accepts empenho types EMO and EOA only, while getLiquidacao and
                // getPagamento also accept SEO and SOA. V3 and V4 can therefore include amounts on
                // empenhos that V2 does not count.
                double vl_empenho = getEmpenhado(recurso);
                double vl_liquida2 = getLiquidacao(recurso);
                // Each of the three execution getters applies the bim2 cutoff to its own date.
                // Example with bim2 = 6: an empenho dated in March and paid in July appears in V2
                // but not in V4.
                double vl_pagamento = getPagamento(recurso);

                // In every section the number after '#C' equals the count of V columns in the row:
                // 5 here, 3 in section 40, 24 in section 38 and 22 in sections 41 to 45.
                escritor.print("39;" //linha 0
                        + "55555555" + Util.Texto.strZero(i + 1, 2) + ";" //id
                        + (i + 1) + ";"
                        + "V0:[>R$" + Util.parseDoubleToXML(vl_orcada).replace(".", ",") + "<]:-[13](Dotação Inicial);"
                        + "V1:[>R$" + Util.parseDoubleToXML(vl_atualizar).replace(".", ",") + "<]:-[12](Dotação Atualizada);"
                        + "V2:[>R$" + Util.parseDoubleToXML(vl_empenho).replace(".", ",") + "<]:-[56](Despesas Empenhadas até o Bimestre);"
                        + "V3:[>R$" + Util.parseDoubleToXML(vl_liquida2).replace(".", ",") + "<]:-[57](Despesas Liquidadas até o Bimestre);"
                        + "V4:[>R$" + Util.parseDoubleToXML(vl_pagamento).replace(".", ",") + "<]:-[58](Despesas Pagas até o Bimestre);"
                        + "#L" + i + ";#C5;\n"
                ); //fim linha                                 
            }
            escritor.close();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ExportarDespesaFonte.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(ExportarDespesaFonte.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public void gerarArquivoFonteRecursoConsorcioPublico() throws SQLException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imprimeConsorciosPublicos(), false);
            PrintWriter escritor = new PrintWriter(new OutputStreamWriter(fos, StandardCharsets.UTF_8));
            String[] recursos = {"001", "", "211", "", "212, 214, 215", "213", "220", "230", "240", "290", ""};
            for (int i = 0; i < recursos.length; i++) {
                String recurso = recursos[i];
                // Section 40 is the only one that does not use the local getters. Each row makes
                // three ComumSiops calls with the slot code, acesso and bim2, and passes no
                // exercise, ano or organ from this class. Empty slots reach ComumSiops as empty
                // strings.
                escritor.print("40;"//linha 0
                        + "55555555" + Util.Texto.strZero(i + 1, 2) + ";"//id
                        + (i + 1) + ";"
                        + "V0:[>R$" + Util.parseDoubleToXML(
                                ComumSiops.getEmpenhadoRecurso(recurso, acesso, bim2)
                        ).replace(".", ",") + "<]:-[56](Despesas Empenhadas até o Bimestre);"
                        + "V1:[>R$" + Util.parseDoubleToXML(
                                ComumSiops.getLiquidado(recurso, acesso, bim2)
                        ).replace(".", ",") + "<]:-[57](Despesas Liquidadas até o Bimestre);"
                        + "V2:[>R$" + Util.parseDoubleToXML(
                                ComumSiops.getPago(recurso, acesso, bim2)
                        ).replace(".", ",") + "<]:-[58](Despesas Pagas até o Bimestre);"
                        + "#L" + i + ";#C3;\n"
                );
            }
            escritor.close();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ExportarDespesaFonte.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(ExportarDespesaFonte.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Writes section 42, restos paid inside the bimester window. getTotalP and getTotalNP count
     * non-annulled payments dated in months bim1 to bim2 of Global.exercicio and split them by the
     * year of the empenho's liquidation, twelve queries per row.
     */
    public void gerarArquivoRestosPagos() throws SQLException {
        FileOutputStream fos = null;
        try {
            int linha = 1;
            fos = new FileOutputStream(imprimeRestosPagos(), false);
            PrintWriter escritor = new PrintWriter(new OutputStreamWriter(fos, StandardCharsets.UTF_8));
            String[] recursos = {"001", "", "211", "", "212, 214, 215", "213", "220", "230", "240", "290", ""};
            for (int i = 0; i < recursos.length; i++) {
                String recurso = recursos[i];

                // V0/V1 take liquidation year ano - 1, V3/V4 ano - 2, down to V12/V13 at ano - 5,
                // and V15/V16 any liquidation year before ano - 5. Example with ano 2019, bim1 1
                // and bim2 2: V0 sums January and February payments of Global.exercicio on
                // empenhos of exercises before 2018 that have a liquidation dated in 2018.
                escritor.print("42;"//linha 0
                        + "55555555" + Util.Texto.strZero(i + 1, 2) + ";"//id
                        + (i + 1) + ";"
                        + "V0:[>R$" + Util.parseDoubleToXML(getTotalP(recurso, (Integer.parseInt(ano) - 1), false)).replace(".", ",") + "<]:-[86];"
                        + "V1:[>R$" + Util.parseDoubleToXML(getTotalNP(recurso, (Integer.parseInt(ano) - 1), false)).replace(".", ",") + "<]:-[87](Restos a Pagar Pagos não Processados - 2017);"
                        + "V2:[>R$0,00<]:-[88](Restos a Pagar Pagos Total - 2017);"
                        + "V3:[>R$" + Util.parseDoubleToXML(getTotalP(recurso, (Integer.parseInt(ano) - 2), false)).replace(".", ",") + "<]:-[89](Restos a Pagar Pagos Processados - 2016);"
                        + "V4:[>R$" + Util.parseDoubleToXML(getTotalNP(recurso, (Integer.parseInt(ano) - 2), false)).replace(".", ",") + "<]:-[90](Restos a Pagar Pagos não Processados - 2016);"
                        + "V5:[>R$0,00<]:-[91](Restos a Pagar Pagos Total - 2016);"
                        + "V6:[>R$" + Util.parseDoubleToXML(getTotalP(recurso, (Integer.parseInt(ano) - 3), false)).replace(".", ",") + "<]:-[92](Restos a Pagar Pagos Processados - 2015);"
                        + "V7:[>R$" + Util.parseDoubleToXML(getTotalNP(recurso, (Integer.parseInt(ano) - 3), false)).replace(".", ",") + "<]:-[93](Restos a Pagar Pagos não Processados - 2015);"
                        + "V8:[>R$0,00<]:-[94](Restos a Pagar Pagos Total - 2015);"
                        + "V9:[>R$" + Util.parseDoubleToXML(getTotalP(recurso, (Integer.parseInt(ano) - 4), false)).replace(".", ",") + "<]:-[95](Restos a Pagar Pagos Processados - 2014);"
                        + "V10:[>R$" + Util.parseDoubleToXML(getTotalNP(recurso, (Integer.parseInt(ano) - 4), false)).replace(".", ",") + "<]:-[96](Restos a Pagar Pagos não Processados - 2014);"
                        + "V11:[>R$0,00<]:-[97](Restos a Pagar Pagos Total - 2014);"
                        + "V12:[>R$" + Util.parseDoubleToXML(getTotalP(recurso, (Integer.parseInt(ano) - 5), false)).replace(".", ",") + "<]:-[98](Restos a Pagar Pagos Processados - 2013);"
                        + "V13:[>R$" + Util.parseDoubleToXML(getTotalNP(recurso, (Integer.parseInt(ano) - 5), false)).replace(".", ",") + "<]:-[99](Restos a Pagar Pagos não Processados - 2013);"
                        + "V14:[>R$0,00<]:-[100](Restos a Pagar Pagos Total - 2013);"
                        + "V15:[>R$" + Util.parseDoubleToXML(getTotalP(recurso, (Integer.parseInt(ano) - 5), true)).replace(".", ",") + "<]:-[101](Restos a Pagar Pagos Processados - Exercícios Anteriores);"
                        + "V16:[>R$" + Util.parseDoubleToXML(getTotalNP(recurso, (Integer.parseInt(ano) - 5), true)).replace(".", ",") + "<]:-[102](Restos a Pagar Pagos não Processados - Exercícios Anteriores);"
                        + "V17:[>R$0,00<]:-[103](Restos a Pagar Pagos Total - Exercícios Anteriores);"
                        + "V18:[>R$0,00<]:-[81](Total Exercícios Anteriores);"
                        + "V19:[>R$0,00<]:-[104](Restos a Pagar Pagos Processados);"
                        + "V20:[>R$0,00<]:-[105](Restos a Pagar Pagos não Processados);"
                        + "V21:[>R$0,00<]:-[106](Restos a Pagar Pagos Total);"
                        + "#L" + i + ";#C22;\n"
                ); //fim linha                                                     
            }
            escritor.close();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ExportarDespesaFonte.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(ExportarDespesaFonte.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Writes section 43. Its getters compare only payment years with ano - 1 to ano - 5. There is
     * no month window and no Global.exercicio test, so unlike section 42 it does not change with
     * bim1 and bim2.
     */
    public void gerarArquivoRestosPagosAnteriores() throws SQLException {
        FileOutputStream fos = null;
        try {
            int linha = 1;
            fos = new FileOutputStream(imprimeRestosPagosAnteriores(), false);
            PrintWriter escritor = new PrintWriter(new OutputStreamWriter(fos, StandardCharsets.UTF_8));
            String[] recursos = {"001", "", "211", "", "212, 214, 215", "213", "220", "230", "240", "290", ""};
            for (int i = 0; i < recursos.length; i++) {
                String recurso = recursos[i];
                // V0/V1 count payments dated in ano - 1, V3/V4 in ano - 2, down to V12/V13 in ano
                // - 5, and V15/V16 payments dated before ano - 5. Example with ano 2019: V6 sums
                // payments dated in 2016 on empenhos of exercises before 2016, first liquidated
                // before 2016.
                escritor.print("43;"//linha 0
                        + "55555555" + Util.Texto.strZero(i + 1, 2) + ";"//id
                        + (i + 1) + ";"
                        + "V0:[>R$" + Util.parseDoubleToXML(getProcessadoPago(recurso, (Integer.parseInt(ano) - 1), false)).replace(".", ",") + "<]:-[86](Restos a Pagar Pagos Processados - 2017);"
                        + "V1:[>R$" + Util.parseDoubleToXML(getNaoProcessadoPago(recurso, (Integer.parseInt(ano) - 1), false)).replace(".", ",") + "<]:-[87](Restos a Pagar Pagos não Processados - 2017);"
                        + "V2:[>R$0,00<]:-[88](Restos a Pagar Pagos Total - 2017);"
                        + "V3:[>R$" + Util.parseDoubleToXML(getProcessadoPago(recurso, (Integer.parseInt(ano) - 2), false)).replace(".", ",") + "<]:-[89](Restos a Pagar Pagos Processados - 2016);"
                        + "V4:[>R$" + Util.parseDoubleToXML(getNaoProcessadoPago(recurso, (Integer.parseInt(ano) - 2), false)).replace(".", ",") + "<]:-[90](Restos a Pagar Pagos não Processados - 2016);"
                        + "V5:[>R$0,00<]:-[91](Restos a Pagar Pagos Total - 2016);"
                        + "V6:[>R$" + Util.parseDoubleToXML(getProcessadoPago(recurso, (Integer.parseInt(ano) - 3), false)).replace(".", ",") + "<]:-[92](Restos a Pagar Pagos Processados - 2015);"
                        + "V7:[>R$" + Util.parseDoubleToXML(getNaoProcessadoPago(recurso, (Integer.parseInt(ano) - 3), false)).replace(".", ",") + "<]:-[93](Restos a Pagar Pagos não Processados - 2015);"
                        + "V8:[>R$0,00<]:-[94](Restos a Pagar Pagos Total - 2015);"
                        + "V9:[>R$" + Util.parseDoubleToXML(getProcessadoPago(recurso, (Integer.parseInt(ano) - 4), false)).replace(".", ",") + "<]:-[95](Restos a Pagar Pagos Processados - 2014);"
                        + "V10:[>R$" + Util.parseDoubleToXML(getNaoProcessadoPago(recurso, (Integer.parseInt(ano) - 4), false)).replace(".", ",") + "<]:-[96](Restos a Pagar Pagos não Processados - 2014);"
                        + "V11:[>R$0,00<]:-[97](Restos a Pagar Pagos Total - 2014);"
                        + "V12:[>R$" + Util.parseDoubleToXML(getProcessadoPago(recurso, (Integer.parseInt(ano) - 5), false)).replace(".", ",") + "<]:-[98](Restos a Pagar Pagos Processados - 2013);"
                        + "V13:[>R$" + Util.parseDoubleToXML(getNaoProcessadoPago(recurso, (Integer.parseInt(ano) - 5), false)).replace(".", ",") + "<]:-[99](Restos a Pagar Pagos não Processados - 2013);"
                        + "V14:[>R$0,00<]:-[100](Restos a Pagar Pagos Total - 2013);"
                        + "V15:[>R$" + Util.parseDoubleToXML(getProcessadoPago(recurso, (Integer.parseInt(ano) - 5), true)).replace(".", ",") + "<]:-[101](Restos a Pagar Pagos Processados - Exercícios Anteriores);"
                        + "V16:[>R$" + Util.parseDoubleToXML(getNaoProcessadoPago(recurso, (Integer.parseInt(ano) - 5), true)).replace(".", ",") + "<]:-[102](Restos a Pagar Pagos não Processados - Exercícios Anteriores);"
                        + "V17:[>R$0,00<]:-[103](Restos a Pagar Pagos Total - Exercícios Anteriores);"
                        + "V18:[>R$0,00<]:-[81](Total Exercícios Anteriores);"
                        + "V19:[>R$0,00<]:-[104](Restos a Pagar Pagos Processados);"
                        + "V20:[>R$0,00<]:-[105](Restos a Pagar Pagos não Processados);"
                        + "V21:[>R$0,00<]:-[106](Restos a Pagar Pagos Total);"
                        + "#L" + i + ";#C22;\n"
                ); //fim linha 
            }
            escritor.close();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ExportarDespesaFonte.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(ExportarDespesaFonte.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Writes section 41, restos inscritos. It starts at ano itself instead of ano - 1 and runs
     * twelve queries per row through getProcessado and getNaoProcessado, neither of which reads
     * bim1 or bim2.
     */
    public void gerarArquivoRestosPagar() throws SQLException {
        FileOutputStream fos = null;
        try {
            int linha = 1;
            fos = new FileOutputStream(imprimeRestosPagar(), false);
            PrintWriter escritor = new PrintWriter(new OutputStreamWriter(fos, StandardCharsets.UTF_8));
            String[] recursos = {"001", "", "211", "", "212, 214, 215", "213", "220", "230", "240", "290", ""};
            for (int i = 0; i < recursos.length; i++) {
                String recurso = recursos[i];

                // V0/V1 use exercise ano, V3/V4 ano - 1, down to V12/V13 at ano - 4, and V15/V16
                // exercise ano - 4 again but with dates before ano - 4. Example with ano 2019:
                // 2019, 2018, 2017, 2016 and 2015, then exercise 2015 entries dated before 2015.
                escritor.print("41;"//linha 0
                        + "55555555" + Util.Texto.strZero(i + 1, 2) + ";"//id
                        + (i + 1) + ";"
                        + "V0:[>R$" + Util.parseDoubleToXML(getProcessado(recurso, Integer.parseInt(ano), false)).replace(".", ",") + "<]:-[63];"
                        + "V1:[>R$" + Util.parseDoubleToXML(getNaoProcessado(recurso, Integer.parseInt(ano), false)).replace(".", ",") + "<]:-[64];"
                        + "V2:[>R$0,00<]:-[65](Inscritos Total - 2018);"
                
                        + "V3:[>R$" + Util.parseDoubleToXML(getProcessado(recurso, (Integer.parseInt(ano) - 1), false)).replace(".", ",") + "<]:-[66](Inscritos Processados - 2017);"
                        + "V4:[>R$" + Util.parseDoubleToXML(getNaoProcessado(recurso, (Integer.parseInt(ano) - 1), false)).replace(".", ",") + "<]:-[67];"
                        + "V5:[>R$0,00<]:-[68];"
                        
                        + "V6:[>R$" + Util.parseDoubleToXML(getProcessado(recurso, (Integer.parseInt(ano) - 2), false)).replace(".", ",") + "<]:-[69];"
                        + "V7:[>R$" + Util.parseDoubleToXML(getNaoProcessado(recurso, (Integer.parseInt(ano) - 2), false)).replace(".", ",") + "<]:-[70];"
                        + "V8:[>R$0,00<]:-[71];"
                
                        + "V9:[>R$" + Util.parseDoubleToXML(getProcessado(recurso, (Integer.parseInt(ano) - 3), false)).replace(".", ",") + "<]:-[72];"
                        + "V10:[>R$" + Util.parseDoubleToXML(getNaoProcessado(recurso, (Integer.parseInt(ano) - 3), false)).replace(".", ",") + "<]:-[73];"
                        + "V11:[>R$0,00<]:-[74];"
                
                        + "V12:[>R$" + Util.parseDoubleToXML(getProcessado(recurso, (Integer.parseInt(ano) - 4), false)).replace(".", ",") + "<]:-[75];"
                        + "V13:[>R$" + Util.parseDoubleToXML(getNaoProcessado(recurso, (Integer.parseInt(ano) - 4), false)).replace(".", ",") + "<]:-[76];"
                        + "V14:[>R$0,00<]:-[77];"
                
                        + "V15:[>R$" + Util.parseDoubleToXML(getProcessado(recurso, (Integer.parseInt(ano) - 4), true)).replace(".", ",") + "<]:-[78];"
                        + "V16:[>R$" + Util.parseDoubleToXML(getNaoProcessado(recurso, (Integer.parseInt(ano) - 4), true)).replace(".", ",") + "<]:-[79];"
                        + "V17:[>R$0,00<]:-[80];"
                        + "V18:[>R$<]:-[81](Total Exercícios Anteriores);"
                
                        + "V19:[>R$0,00<]:-[82](Restos a Pagar Inscritos Processados);"
                        + "V20:[>R$0,00<]:-[83](Restos a Pagar Inscritos não Processados);"
                        + "V21:[>R$0,00<]:-[84](Restos a Pagar Inscritos Total);"
                        + "#L" + i + ";#C22;\n"
                ); //fim linha                                 
            }
            escritor.close();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ExportarDespesaFonte.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(ExportarDespesaFonte.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Writes section 38. Amounts come only from getValorFonteRecurso, and every other column is a
     * constant 0.0 passed through the same formatting. Six amount columns run on the eight
     * non-empty slots, so the file costs 48 queries.
     */
    public void gerarArquivoDisponibilidade() throws SQLException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imprimeDisponibilidade(), false);
            int linha = 1;
            PrintWriter escritor = new PrintWriter(new OutputStreamWriter(fos, StandardCharsets.UTF_8));
            String[] recursos = {"001", "", "211", "", "212, 214, 215", "213", "220", "230", "240", "290", ""};
            for (int i = 0; i < recursos.length; i++) {
                String recurso = recursos[i];
                // V0 uses ano with no month limit, and V4, V8, V12 and V16 use ano - 4 up to ano -
                // 1. V20 uses Global.exercicio, passed through Util.extrairStr, up to month bim2.
                // The label years are computed too. Example with ano 2019: V4 reads exercise 2015
                // and is labelled 'Até 31/12/2015', and V16 reads 2018.
                escritor.print("38;" //linha 0
                        + "55555555" + Util.Texto.strZero(i + 1, 2) + ";" //id
                        + (i + 1) + ";"
                        + "V0:[>R$" + Util.parseDoubleToXML(getValorFonteRecurso(false, recurso, ano, 0)).replace(".", ",") + "<]:-[31](Até exercícios anteriores (Fundo de Saúde));"
                        + "V1:[>R$" + Util.parseDoubleToXML(0.0).replace(".", ",") + "<]:-[32](Até exercícios anteriores (Consórcios Públicos em Saúde));"
                        + "V2:[>R$" + Util.parseDoubleToXML(0.0).replace(".", ",") + "<]:-[33](Total exercícios anteriores (Fundo de Saúde e Consórcios Pub. em Saúde));"
                        + "V3:[>R$" + Util.parseDoubleToXML(0.0).replace(".", ",") + "<]:-[34](Total disponibilidade exercícios anteriores);"
                        + "V4:[>R$" + Util.parseDoubleToXML(getValorFonteRecurso(false, recurso, (Integer.parseInt(ano) - 4) + "", 0)).replace(".", ",") + "<]:-[35](Até 31/12/" + (Integer.parseInt(ano) - 4) + " (Fundo de Saúde));"
                        + "V5:[>R$" + Util.parseDoubleToXML(0.0).replace(".", ",") + "<]:-[36](Até 31/12/" + (Integer.parseInt(ano) - 4) + " (Consórcios Públicos em Saúde));"
                        + "V6:[>R$" + Util.parseDoubleToXML(0.0).replace(".", ",") + "<]:-[37](Total 31/12/" + (Integer.parseInt(ano) - 4) + " (Fundo de Saúde e Consórcios Pub. em Saúde));"
                        + "V7:[>R$" + Util.parseDoubleToXML(0.0).replace(".", ",") + "<]:-[38](Total disponibilidade " + (Integer.parseInt(ano) - 4) + ");"
                        + "V8:[>R$" + Util.parseDoubleToXML(getValorFonteRecurso(false, recurso, (Integer.parseInt(ano) - 3) + "", 0)).replace(".", ",") + "<]:-[39](Até 31/12/" + (Integer.parseInt(ano) - 3) + " (Fundo de Saúde));"
                        + "V9:[>R$" + Util.parseDoubleToXML(0.0).replace(".", ",") + "<]:-[40](Até 31/12/" + (Integer.parseInt(ano) - 3) + " (Consórcios Públicos em Saúde));"
                        + "V10:[>R$" + Util.parseDoubleToXML(0.0).replace(".", ",") + "<]:-[41](Total 31/12/" + (Integer.parseInt(ano) - 3) + " (Fundo de Saúde e Consórcios Pub. em Saúde));"
                        + "V11:[>R$" + Util.parseDoubleToXML(0.0).replace(".", ",") + "<]:-[42](Total disponibilidade " + (Integer.parseInt(ano) - 3) + ");"
                        + "V12:[>R$" + Util.parseDoubleToXML(getValorFonteRecurso(false, recurso, (Integer.parseInt(ano) - 2) + "", 0)).replace(".", ",") + "<]:-[43](Até 31/12/" + (Integer.parseInt(ano) - 2) + " (Fundo de Saúde));"
                        + "V13:[>R$" + Util.parseDoubleToXML(0.0).replace(".", ",") + "<]:-[44](Até 31/12/" + (Integer.parseInt(ano) - 2) + " (Consórcios Públicos em Saúde));"
                        + "V14:[>R$" + Util.parseDoubleToXML(0.0).replace(".", ",") + "<]:-[45](Total 31/12/" + (Integer.parseInt(ano) - 2) + " (Fundo de Saúde e Consórcios Pub. em Saúde));"
                        + "V15:[>R$" + Util.parseDoubleToXML(0.0).replace(".", ",") + "<]:-[46](Total disponibilidade " + (Integer.parseInt(ano) - 2) + ");"
                        + "V16:[>R$" + Util.parseDoubleToXML(getValorFonteRecurso(false, recurso, (Integer.parseInt(ano) - 1) + "", 0)).replace(".", ",") + "<]:-[47](Até 31/12/" + (Integer.parseInt(ano) - 1) + " (Fundo de Saúde));"
                        + "V17:[>R$" + Util.parseDoubleToXML(0.0).replace(".", ",") + "<]:-[48](Até 31/12/" + (Integer.parseInt(ano) - 1) + " (Consórcios Públicos em Saúde));"
                        + "V18:[>R$" + Util.parseDoubleToXML(0.0).replace(".", ",") + "<]:-[49](Total 31/12/" + (Integer.parseInt(ano) - 1) + " (Fundo de Saúde e Consórcios Pub. em Saúde));"
                        + "V19:[>R$" + Util.parseDoubleToXML(0.0).replace(".", ",") + "<]:-[50](Total disponibilidade " + (Integer.parseInt(ano) - 1) + ");"
                        + "V20:[>R$" + Util.parseDoubleToXML((getValorFonteRecurso(true, recurso, Util.extrairStr(Global.exercicio), bim2))).replace(".", ",") + "<]:-[51](Até o Bimestre (Fundo de Saúde));"
                        + "V21:[>R$" + Util.parseDoubleToXML(0.0).replace(".", ",") + "<]:-[52](Até o Bimestre (Consórcios Públicos em Saúde));"
                        + "V22:[>R$" + Util.parseDoubleToXML(0.0).replace(".", ",") + "<]:-[53](Total Até o Bimestre);"
                        + "V23:[>R$" + Util.parseDoubleToXML(0.0).replace(".", ",") + "<]:-[54](Total disponibilidade até o bimestre);"
                        + "#L" + i + ";#C24;\n"
                ); //fim linha                                 
            }
            escritor.close();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ExportarDespesaFonte.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(ExportarDespesaFonte.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    /**
     * File for section 38. The name is a fixed prefix, today's date from Util.hoje with every '/'
     * removed, and a section suffix. Neither ano nor the bimester appears, so two exports on the
     * same day, for any bimester, write to the same path.
     */
    public File imprimeDisponibilidade() {
        String nomeArq = "";
        nomeArq = "EXP_17_M351620" + Util.hoje().replace("/", "") + "_Disponibilidade_Caixa.IMPT";

        // caminho is joined with a literal '/' and no directory is created. If the path cannot be
        // opened, the generator's FileOutputStream throws FileNotFoundException, which that
        // generator logs.
        return new File(caminho + "/" + nomeArq);
    }

    /**
     * File for section 39, built the same way with its own suffix. Util.hoje is read on each call,
     * so generators that run after midnight within one exportar name their files with the next
     * date.
     */
    public File imprimeFonteRecursoSaude() {
        String nomeArq = "";
        nomeArq = "EXP_17_M351620" + Util.hoje().replace("/", "") + "_Fonte_Recurso_Saude.IMPT";

        return new File(caminho + "/" + nomeArq);
    }

    /**
     * File for section 40. The suffix is the only part that differs between the imprime methods,
     * so two sections given the same suffix would overwrite each other within one run.
     */
    public File imprimeConsorciosPublicos() {
        String nomeArq = "";
        nomeArq = "EXP_17_M351620" + Util.hoje().replace("/", "") + "_Fonte_Consorcios_Publicos.IMPT";

        return new File(caminho + "/" + nomeArq);
    }

    /**
     * File for section 41. Like the others, it is requested once, when its generator opens the
     * stream.
     */
    public File imprimeRestosPagar() {
        String nomeArq = "";
        nomeArq = "EXP_17_M351620" + Util.hoje().replace("/", "") + "_Fonte_Restos_Pagar.IMPT";

        return new File(caminho + "/" + nomeArq);
    }

    /**
     * File for section 42, the windowed payments. Section 43 gets a separate name through
     * imprimeRestosPagosAnteriores.
     */
    public File imprimeRestosPagos() {
        String nomeArq = "";
        nomeArq = "EXP_17_M351620" + Util.hoje().replace("/", "") + "_Fonte_Restos_Pagos.IMPT";

        return new File(caminho + "/" + nomeArq);
    }

    /**
     * File for section 43, written by gerarArquivoRestosPagosAnteriores.
     */
    public File imprimeRestosPagosAnteriores() {
        String nomeArq = "";
        nomeArq = "EXP_17_M351620" + Util.hoje().replace("/", "") + "_Fonte_Restos_Pagos_Anteriores.IMPT";

        return new File(caminho + "/" + nomeArq);
    }

    /**
     * File for section 44, written by gerarArquivoRestosCancelados.
     */
    public File imprimeRestosCancelados() {
        String nomeArq = "";
        nomeArq = "EXP_17_M351620" + Util.hoje().replace("/", "") + "_Fonte_Restos_Cancelados.IMPT";

        return new File(caminho + "/" + nomeArq);
    }

    /**
     * File for section 45, written by gerarArquivoRestosCanceladosAnteriores.
     */
    public File imprimeRestosCanceladosAnteriores() {
        String nomeArq = "";
        nomeArq = "EXP_17_M351620" + Util.hoje().replace("/", "") + "_Fonte_Restos_Cancelados_Anteriores.IMPT";

        return new File(caminho + "/" + nomeArq);
    }

    /**
     * Total empenhado in Global.exercicio for types EMO and EOA, with E.DATA up to month bim2.
     * sql_intra is empty, so the WHERE clause starts directly with the exercise test. A non-empty
     * fonte_recurso is quoted and compared with the three characters from position 2 of
     * FONTE_RECURSO_DALLELIX. A null or empty one selects fichas whose FONTE_RECURSO_DALLELIX is
     * null instead.
     */
    public double getEmpenhado(String fonte_recurso) throws SQLException {
        String condicao = "";
        String sql_intra = "";
        // The month test reads E.DATA, the empenho date, with no year part, and the year comes
        // from E.ID_EXERCICIO. Example: bim2 = 6 keeps empenhos dated January to June.
        condicao += "\nAND EXTRACT(MONTH FROM E.DATA) <= " + bim2 + "\nAND F.ID_FUNCAO = '10'";

        // F is the parent of S, the function record linked to the ficha, so F.ID_FUNCAO is tested
        // one level above the ficha's own link. The same two-step join appears in every getter
        // that filters on function '10'.
        String sql = "SELECT SUM(E.VALOR)\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "left JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE " + sql_intra + "\nE.ID_EXERCICIO = " + Global.exercicio + "\nAND E.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA')"
                + condicao
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = null;
        try {
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return qry.next() ? qry.getDouble(1) : 0.0;
    }

    /**
     * Sums liquidations of Global.exercicio empenhos in function '10', of types EMO, EOA, SEO or
     * SOA, dated up to month bim2. The month test reads L.DATA, the liquidation date. The fonte
     * test reads the ficha of the liquidated empenho.
     */
    public double getLiquidacao(String fonte_recurso) throws SQLException {
        String condicao = "";
        String sql_intra = "";
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2 + "\nAND F.ID_FUNCAO = '10'";
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "left JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE " + sql_intra + "\nE.ID_EXERCICIO = " + Global.exercicio + "\nAND E.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')"
                + condicao
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = null;
        try {
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return qry.next() ? qry.getDouble(1) : 0.0;
    }

    /**
     * Same query shape as getLiquidacao, over CONTABIL_PAGAMENTO. The alias L is the payment row
     * here, so L.DATA is the payment date. This query has no ANULACAO test, whereas the restos
     * payment getters below require P.ANULACAO = 'N'.
     */
    public double getPagamento(String fonte_recurso) throws SQLException {
        String condicao = "";
        String sql_intra = "";
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2 + "\nAND F.ID_FUNCAO = '10'";
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_PAGAMENTO L\n"
                + "left JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE " + sql_intra + "\nE.ID_EXERCICIO = " + Global.exercicio + "\nAND E.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')"
                + condicao
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = null;
        try {
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return qry.next() ? qry.getDouble(1) : 0.0;
    }

    /**
     * Budgeted value (VL_ORCADA) of fichas of type 'O' in Global.exercicio. There is no month
     * filter, so the result does not change with the bimester, and condicao holds only the health function.
     */
    public double getOrcada(String fonte_recurso) throws SQLException {
        String condicao = "\nAND F.ID_FUNCAO = '10'";
        String sql_intra = "";
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH  \n"
                + "left JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE " + sql_intra + " FH.TIPO_FICHA IN ('O')\n"
                + "AND FH.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "AND FH.ID_EXERCICIO = " + Global.exercicio
                + condicao
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = null;
        try {
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return qry.next() ? qry.getDouble(1) : 0.0;
    }

    /**
     * Sums credits of Global.exercicio up to month bim2 of CR.DATA, on fichas of types O, S, E or
     * X in function '10'. The organ test is on the ficha and the exercise test on the credit, and
     * the ficha join ties both to the credit's own organ and exercise.
     */
    public double getMovimento(String fonte_recurso) throws SQLException {
        String condicao = "";
        String sql_intra = "";
        // Example: bim2 = 4 keeps credits dated January to April, whatever the year part of
        // CR.DATA.
        condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) <= " + bim2 + "\nAND F.ID_FUNCAO = '10'";
        String sql = "SELECT SUM(CR.VALOR)\n"
                + "FROM CONTABIL_CREDITO CR \n"
                + "left JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "WHERE " + sql_intra + " FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "AND FH.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "AND CR.ID_EXERCICIO = " + Global.exercicio
                + condicao
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = null;
        try {
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return qry.next() ? qry.getDouble(1) : 0.0;
    }

    /**
     * Sums liquidations on empenhos of exercise ano, of types EMR, SER or SRA, in function '10'.
     * Without anteriores, only liquidations dated in year ano count; with anteriores, only those
     * dated earlier. Example: a liquidation dated 2016 on a 2017 empenho counts for ano 2017 only
     * with anteriores.
     */
    public double getProcessado(String fonte_recurso, int ano, boolean anteriores) throws SQLException {
        String sql = "";
        // The int parameter ano shadows the String field of the same name, so the field is not
        // read in this method. The same holds in every getter below that takes ano.
        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "left JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE E.ID_EXERCICIO = " + ano + "\nAND E.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\nAND F.ID_FUNCAO = '10'\n"
                + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                + "AND EXTRACT(YEAR FROM L.DATA) " + (anteriores ? "< " : "= ") + ano
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");

        EddyDataSource.Query qry = null;
        try {
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return qry.next() ? qry.getDouble(1) : 0.0;
    }

    /**
     * Sums the empenho value itself, not liquidations: EMR empenhos of exercise ano whose date
     * falls in year ano, or before it with anteriores. The function tables are left-joined here,
     * but the FU.ID_FUNCAO test in WHERE still discards rows with no function.
     */
    public double getNaoProcessado(String fonte_recurso, int ano, boolean anteriores) throws SQLException {
        String sql = "";
        sql = "SELECT SUM(E.VALOR)\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"
                + "WHERE E.ID_EXERCICIO = " + ano + "\nAND E.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\nAND FU.ID_FUNCAO = '10'\nAND E.TIPO_DESPESA IN ('EMR')\n"
                + "AND EXTRACT(YEAR FROM E.DATA) " + (anteriores ? "< " : "= ") + ano
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = null;
        try {
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return qry.next() ? qry.getDouble(1) : 0.0;
    }

    /**
     * Sums non-annulled payments on empenhos of exercises before ano, of types EMR, ERA, SER or
     * SRA, whose earliest liquidation falls before ano. The payment must be dated in year ano, or
     * before it with anteriores. Example with ano 2018: a 2016 empenho first liquidated in 2017
     * and paid in 2018 counts, while one first liquidated in 2018 does not.
     */
    public double getProcessadoPago(String fonte_recurso, int ano, boolean anteriores) throws SQLException {
        String sql = "";
        // The MIN(DATA) subquery yields one row per empenho, so a payment joins once however many
        // liquidations its empenho has, and empenhos never liquidated drop out. DISTINCT on
        // CONTABIL_ORDEM_ITEM likewise keeps the left join from repeating payments. Here F is the
        // ficha and FU the function.
        sql = "SELECT SUM(P.VALOR)\n"
                + "FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "INNER JOIN (SELECT ID_REGEMPENHO, MIN(DATA) AS DATA FROM CONTABIL_LIQUIDACAO GROUP BY ID_REGEMPENHO) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = P.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "\nINNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = F.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n"
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                + "LEFT JOIN (SELECT DISTINCT ID_REGEMPENHO FROM CONTABIL_ORDEM_ITEM) OI ON OI.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO in (" + Util.quotarStr(Global.Orgao.id) + ") AND E.ID_EXERCICIO < " + ano
                + "\nAND P.ANULACAO = 'N'"
                + "\nAND EXTRACT(YEAR FROM L.DATA) < " + ano
                + "\nAND EXTRACT(YEAR FROM P.DATA) " + (anteriores ? "< " : "= ") + ano
                + "\nAND FU.ID_FUNCAO = '10'"
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(F.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND F.FONTE_RECURSO_DALLELIX is null ");

        EddyDataSource.Query qry = null;
        try {
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return qry.next() ? qry.getDouble(1) : 0.0;
    }

    /**
     * Same joins and filters as getProcessadoPago, minus the liquidation-year test. The
     * liquidation subquery is still inner-joined, so a payment counts only if its empenho has at
     * least one liquidation, whatever its date.
     */
    public double getNaoProcessadoPago(String fonte_recurso, int ano, boolean anteriores) throws SQLException {
        String sql = "";
        sql = "SELECT SUM(P.VALOR)\n"
                + "FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "INNER JOIN (SELECT ID_REGEMPENHO, MIN(DATA) AS DATA FROM CONTABIL_LIQUIDACAO GROUP BY ID_REGEMPENHO) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = P.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "\nINNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = F.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n"
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                + "LEFT JOIN (SELECT DISTINCT ID_REGEMPENHO FROM CONTABIL_ORDEM_ITEM) OI ON OI.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO in (" + Util.quotarStr(Global.Orgao.id) + ") AND E.ID_EXERCICIO < " + ano
                + "\nAND P.ANULACAO = 'N'"
                + "\nAND EXTRACT(YEAR FROM P.DATA) " + (anteriores ? "< " : "= ") + ano
                + "\nAND FU.ID_FUNCAO = '10'"
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(F.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND F.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = null;
        try {
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return qry.next() ? qry.getDouble(1) : 0.0;
    }

    /**
     * Payments dated in Global.exercicio between months bim1 and bim2 inclusive, on empenhos of
     * exercises before ano that were liquidated in ano, or before it with anteriores. For example, bim1 = 3 and bim2 = 4
     * take the payments of March and April.
     */
    public double getTotalP(String fonte_recurso, int ano, boolean anteriores) throws SQLException {
        String sql = "";
        // The year filter sits inside the liquidation subquery, so MIN(DATA) is taken only over
        // liquidations of the chosen years. Example with ano 2018: an empenho liquidated in 2017
        // and again in 2018 keeps its 2018 date and passes the outer year test. With the filter
        // only outside, MIN would give 2017 and the empenho would drop out.
        sql = "SELECT SUM(P.VALOR)\n"
                + "FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "INNER JOIN (SELECT ID_REGEMPENHO, MIN(DATA) AS DATA FROM CONTABIL_LIQUIDACAO WHERE EXTRACT(YEAR FROM DATA) " + (anteriores ? "< " : "= ") + ano + " GROUP BY ID_REGEMPENHO) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = P.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "\nINNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = F.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n"
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                + "LEFT JOIN (SELECT DISTINCT ID_REGEMPENHO FROM CONTABIL_ORDEM_ITEM) OI ON OI.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO in ("
                + Util.quotarStr(Global.Orgao.id) + ") AND E.ID_EXERCICIO < " + ano + "\n"
                + "AND P.ANULACAO = 'N' \n"
                + "AND EXTRACT(YEAR FROM L.DATA) " + (anteriores ? "< " : "= ") + ano + "\n"
                + "AND EXTRACT(YEAR FROM P.DATA) = " + Global.exercicio + "\n"
                + "AND EXTRACT(MONTH FROM P.DATA) >= " + bim1 + "\n"
                + "AND EXTRACT(MONTH FROM P.DATA) <= " + bim2 + "\n"
                + "AND FU.ID_FUNCAO = '10'"
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(F.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND F.FONTE_RECURSO_DALLELIX IS NULL ");
        EddyDataSource.Query qry = null;
        try {
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return qry.next() ? qry.getDouble(1) : 0.0;
    }

    /**
     * Like getTotalP, but the empenho exercise has no bound; instead, the empenho date must fall
     * in year ano or earlier. Example with ano 2018: an empenho of exercise 2018, dated and
     * liquidated in 2018 and paid inside the window, counts here, while getTotalP drops it through
     * E.ID_EXERCICIO < 2018.
     */
    public double getTotalNP(String fonte_recurso, int ano, boolean anteriores) throws SQLException {
        String sql = "";
        sql = "SELECT SUM(P.VALOR)\n"
                + "FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "INNER JOIN (SELECT ID_REGEMPENHO, MIN(DATA) AS DATA FROM CONTABIL_LIQUIDACAO WHERE EXTRACT(YEAR FROM DATA) " + (anteriores ? "< " : "= ") + ano + " GROUP BY ID_REGEMPENHO) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = P.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "\nINNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = F.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n"
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                + "LEFT JOIN (SELECT DISTINCT ID_REGEMPENHO FROM CONTABIL_ORDEM_ITEM) OI ON OI.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO in ("
                + Util.quotarStr(Global.Orgao.id) + ") \n"
                + "AND P.ANULACAO = 'N' \n"
                + "AND EXTRACT(YEAR FROM P.DATA) = " + Global.exercicio + "\n"
                + "AND EXTRACT(YEAR FROM L.DATA) " + (anteriores ? "< " : "= ") + ano + "\n"
                + "AND EXTRACT(MONTH FROM P.DATA) >= " + bim1 + "\n"
                + "AND EXTRACT(MONTH FROM P.DATA) <= " + bim2 + "\n"
                + "AND EXTRACT(YEAR FROM E.DATA) <= " + ano + "\n"
                + "AND FU.ID_FUNCAO = '10'"
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(F.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND F.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = null;
        try {
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return qry.next() ? qry.getDouble(1) : 0.0;
    }

    /**
     * Sums variations on EMR empenhos of exercise ano (before ano with anteriores) and function 10 whose event item debits or
     * credits one of the listed plan accounts. The sum is multiplied by -1, so a stored total of
     * -350.00 is reported as 350.00. No date filter applies.
     */
    public double getProcessadoCancelado(String fonte_recurso, int ano, boolean anteriores) throws SQLException {
        String where = "\n"
                + "and ((PD.id_plano in ('632910000','632990000','632910100','632910200') OR PC.id_plano in ('632910000','632990000','632910100','632910200'))\n"
                + ")\n";
        // The evento join links by the variation's ficha and exercise, while the empenho join uses
        // id_empenho with the variation's ano and organ. V.ANO, not V.ID_EXERCICIO, therefore
        // selects the empenho's exercise.
        String sql = "select SUM(V.VALOR) * -1 from contabil_variacao   v\n"
                + "inner join contabil_evento e on v.id_ficha = e.id_ficha and v.id_exercicio = e.id_exercicio\n"
                + "inner join contabil_evento_item i on e.id_evento = i.id_evento\n"
                + "inner join contabil_plano_conta pc on i.id_credito = pc.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                + "inner join contabil_plano_conta pD on i.id_DEBITO = pD.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                + "inner join contabil_empenho emp on v.id_empenho = emp.id_empenho and v.ano = emp.id_exercicio and v.id_orgao = emp.id_orgao\n"
                + "inner join contabil_ficha_despesa fd on emp.id_ficha = fd.id_ficha and emp.id_exercicio = fd.id_exercicio and emp.id_orgao = fd.id_orgao\n"
                + "inner join contabil_funcao su on fd.id_regfuncao = su.id_regfuncao\n"
                + "inner join contabil_funcao fu on su.id_parente = fu.id_regfuncao\n"
                + "where EMP.ID_EXERCICIO " + (anteriores ? "< " : "= ") + ano + " AND EMP.ID_ORGAO in (" + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "and emp.tipo_despesa = 'EMR' and fu.id_funcao = 10"
                + where
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FD.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = null;
        try {
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return qry.next() ? qry.getDouble(1) : 0.0;
    }

    /**
     * Same query as getProcessadoCancelado, with a two-account list in place of four and no date
     * test. Its results fill V1, V4, V7, V10, V13 and V16 of section 45.
     */
    public double getNaoProcessadoCancelado(String fonte_recurso, int ano, boolean anteriores) throws SQLException {
        String sql = "";
        String where = "\n"
                + "and ((PD.id_plano in ('631910000','631990000') or PC.id_plano in ('631910000','631990000'))\n"
                + ")\n";
        sql = "select SUM(V.VALOR) * -1 from contabil_variacao   v\n"
                + "inner join contabil_evento e on v.id_ficha = e.id_ficha and v.id_exercicio = e.id_exercicio\n"
                + "inner join contabil_evento_item i on e.id_evento = i.id_evento\n"
                + "inner join contabil_plano_conta pc on i.id_credito = pc.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                + "inner join contabil_plano_conta pD on i.id_DEBITO = pD.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                + "inner join contabil_empenho emp on v.id_empenho = emp.id_empenho and v.ano = emp.id_exercicio and v.id_orgao = emp.id_orgao\n"
                + "inner join contabil_ficha_despesa fd on emp.id_ficha = fd.id_ficha and emp.id_exercicio = fd.id_exercicio and emp.id_orgao = fd.id_orgao\n"
                + "inner join contabil_funcao su on fd.id_regfuncao = su.id_regfuncao\n"
                + "inner join contabil_funcao fu on su.id_parente = fu.id_regfuncao\n"
                + "where EMP.ID_EXERCICIO " + (anteriores ? "< " : "= ") + ano + " AND EMP.ID_ORGAO in (" + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "and emp.tipo_despesa = 'EMR'    and fu.id_funcao = 10"
                + where
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FD.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = null;
        try {
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return qry.next() ? qry.getDouble(1) : 0.0;
    }

    /**
     * Like getProcessadoCancelado, but takes empenhos of exercise ano or earlier (only earlier with anteriores), and only
     * variations dated in months bim1 to bim2 of Global.exercicio. The result is again negated.
     */
    public double getTotalPCancelado(String fonte_recurso, int ano, boolean anteriores) throws SQLException {
        String sql = "";
        String where = "\n"
                + "and ((PD.id_plano in ('632910000','632990000','632910100','632910200') OR PC.id_plano in ('632910000','632990000','632910100','632910200'))\n"
                + ")\n";
        // Example with Global.exercicio 2019, bim1 3, bim2 4 and ano 2017: variations dated March
        // or April 2019 on EMR empenhos of exercise 2017 or earlier. Because the test is '<='
        // without anteriores, the columns of section 44 nest. For ano 2019, an empenho of 2015
        // falls in V0, V3, V6 and V9 alike.
        sql = "select SUM(V.VALOR) * -1 from contabil_variacao v\n"
                + "inner join contabil_evento e on v.id_ficha = e.id_ficha and v.id_exercicio = e.id_exercicio\n"
                + "inner join contabil_evento_item i on e.id_evento = i.id_evento\n"
                + "inner join contabil_plano_conta pc on i.id_credito = pc.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                + "inner join contabil_plano_conta pD on i.id_DEBITO = pD.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                + "inner join contabil_empenho emp on v.id_empenho = emp.id_empenho and v.ano = emp.id_exercicio and v.id_orgao = emp.id_orgao\n"
                + "inner join contabil_ficha_despesa fd on emp.id_ficha = fd.id_ficha and emp.id_exercicio = fd.id_exercicio and emp.id_orgao = fd.id_orgao\n"
                + "inner join contabil_funcao su on fd.id_regfuncao = su.id_regfuncao\n"
                + "inner join contabil_funcao fu on su.id_parente = fu.id_regfuncao\n"
                + "WHERE EMP.ID_EXERCICIO " + (anteriores ? "< " : "<= ") + ano + "\n"
                + "AND EMP.ID_ORGAO in (" + Util.quotarStr(Global.Orgao.id) + ") \n"
                + "AND emp.tipo_despesa = 'EMR' AND FU.id_funcao = 10 \n"
                + "AND EXTRACT(YEAR FROM V.DATA) = " + Global.exercicio + "\n"
                + "AND EXTRACT(MONTH FROM V.DATA) >= " + bim1 + "\n"
                + "AND EXTRACT(MONTH FROM V.DATA) <= " + bim2
                + where
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FD.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = null;
        try {
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return qry.next() ? qry.getDouble(1) : 0.0;
    }

    /**
     * Same window and exercise rule as getTotalPCancelado, over the two-account list of
     * getNaoProcessadoCancelado. Its results fill V1, V4, V7, V10, V13 and V16 of section 44.
     */
    public double getTotalNPCancelado(String fonte_recurso, int ano, boolean anteriores) throws SQLException {
        String sql = "";
        String where = "\n"
                + "and ((PD.id_plano in ('631910000', '631990000') or PC.id_plano in ('631910000', '631990000'))\n"
                + ")\n";
        sql = "select SUM(V.VALOR) * -1 from contabil_variacao v\n"
                + "inner join contabil_evento e on v.id_ficha = e.id_ficha and v.id_exercicio = e.id_exercicio\n"
                + "inner join contabil_evento_item i on e.id_evento = i.id_evento\n"
                + "inner join contabil_plano_conta pc on i.id_credito = pc.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                + "inner join contabil_plano_conta pD on i.id_DEBITO = pD.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                + "inner join contabil_empenho emp on v.id_empenho = emp.id_empenho and v.ano = emp.id_exercicio and v.id_orgao = emp.id_orgao\n"
                + "inner join contabil_ficha_despesa fd on emp.id_ficha = fd.id_ficha and emp.id_exercicio = fd.id_exercicio and emp.id_orgao = fd.id_orgao\n"
                + "inner join contabil_funcao su on fd.id_regfuncao = su.id_regfuncao\n"
                + "inner join contabil_funcao fu on su.id_parente = fu.id_regfuncao\n"
                + "WHERE EMP.ID_EXERCICIO " + (anteriores ? "< " : "<= ") + ano + "\n"
                + "AND EMP.ID_ORGAO in (" + Util.quotarStr(Global.Orgao.id) + ") \n"
                + "AND emp.tipo_despesa = 'EMR' AND fu.id_funcao = 10 \n"
                + "AND EXTRACT(YEAR FROM V.DATA) = " + Global.exercicio + "\n"
                + "AND EXTRACT(MONTH FROM V.DATA) >= " + bim1 + "\n"
                + "AND EXTRACT(MONTH FROM V.DATA) <= " + bim2
                + where
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FD.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = null;
        try {
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return qry.next() ? qry.getDouble(1) : 0.0;
    }

    /**
     * Runs the eight generators in sequence on the calling thread. An exception from any of them
     * stops the rest and skips progress.dispose, so the dialog stays open. Files written earlier
     * in the run stay on disk.
     */
    @Override
    public void exportar() throws Exception {
        // Has to run first: setProgresso dereferences progress, which only iniciarProgresso
        // assigns.
        iniciarProgresso();
        // Running totals after each call are 2, 7, 27, 37, 52, 67, 77, 87 and 97, against the
        // maximum of 100 set in iniciarProgresso.
        setProgresso(2);
        gerarArquivoDisponibilidade();
        setProgresso(5);
        gerarArquivoFonteRecursoSaude();
        setProgresso(20);
        gerarArquivoFonteRecursoConsorcioPublico();
        setProgresso(10);
        gerarArquivoRestosPagar();
        setProgresso(15);
        gerarArquivoRestosPagos();
        setProgresso(15);
        gerarArquivoRestosPagosAnteriores();
        setProgresso(10);
        gerarArquivoRestosCancelados();
        setProgresso(10);
        gerarArquivoRestosCanceladosAnteriores();
        setProgresso(10);
        progress.dispose();
    }

    /**
     * Files are named by the per-section imprime methods instead. This override throws
     * UnsupportedOperationException on every call, and exportar never calls it.
     */
    @Override
    public File imprime() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns true on every call. The months this class actually uses are bim1 and bim2 from the
     * constructor.
     */
    @Override
    public boolean usarBimetre() throws Exception {
        return true;
    }

    /**
     * The maximum of 100 is the scale for the increments in exportar. progresso is not reset here,
     * so only the first run on an instance starts from zero.
     */
    private void iniciarProgresso() {
        progress = new DlgProgresso(null, 0, 0);
        progress.getLabel().setText("Exportando arquivo...");
        progress.setMaxProgress(100);
        // Forces a paint with the dialog's own Graphics before setVisible shows it.
        progress.update(progress.getGraphics());
        progress.setVisible(true);
    }

    /**
     * Adds num to the running total and passes the new total, not num, to the dialog. Example:
     * setProgresso(2) then setProgresso(5) shows 7.
     */
    public void setProgresso(int num) {
        progresso += num;
        progress.setProgress(progresso);
    }
}
