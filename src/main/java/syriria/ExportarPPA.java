/*
 * Builds the XML file for a PPA document, either the initial version or an updated one, from the
 * PPA tables and writes it to disk. exportar runs first and sets the shared state: it resets the
 * running totals, picks id_ppa, and builds the where_* filter fragments. It then calls the helpers
 * in a fixed order: programs with their indicators and actions, then revenue estimates, then the
 * summary. Programs and estimates go into one list, which is validated, sorted by getOrdem() and
 * purged of programs flagged for removal. The purge also adjusts the totals before the PPA_ object
 * is serialized through XStream and the transaction is committed.
 */
package syriria;

import syriria.ppl.xml.AcaoCadastro;
import syriria.ppl.xml.AcaoGoverno_;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.AttributeConverter;
import syriria.ppl.xml.Descritor_;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.LegislacaoMunicipal_;
import syriria.ppl.xml.ppa.AcaoDoProgramaPPA_;
import syriria.ppl.xml.ppa.Acao_;
import syriria.ppl.xml.ppa.DescritorPPA_;
import syriria.ppl.xml.ppa.EstimativaReceitasPPA_;
import syriria.ppl.xml.ppa.IndicadorPlurianual_;
import syriria.ppl.xml.ppa.PPA_;
import syriria.ppl.xml.ppa.ProgramaContinuado_;
import syriria.ppl.xml.ppa.SumarioPPA_;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;
import contabil.TipoItemLog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Needed because the raw List and Vector values from acesso.getMatrizPura and PPA_ are cast and
 * filled without generic types.
 */
@SuppressWarnings("unchecked")
public class ExportarPPA extends ExportarSyririaAbstrato {

    /**
     * Set in exportar from the PPA row whose ANO1 to ANO4 contains Global.exercicio. Every helper
     * query concatenates it into its SQL, so the helpers are only meaningful after exportar has
     * assigned it.
     */
    private int id_ppa;
    private Acesso acesso;
    private XStream xstream;
    /**
     * Holds the final entry list after a non-negative export, with removed programs already
     * filtered out; it stays null when declaracaoNegativa is set, unless setEntradas was called.
     */
    private List entradas;
    private boolean atualizado;
    private boolean declaracaoNegativa;
    /**
     * Each fragment is appended verbatim to a helper's WHERE clause. They are empty until exportar
     * builds them from where_mes, so the helpers would run without the law-version filtering if
     * called earlier.
     */
    private String where_programa = "";
    private String where_acao = "";
    private String where_indicador = "";
    private String where_fonte = "";
    /**
     * Running totals: reset at the start of exportar, increased by the program, action and revenue
     * helpers, copied into SumarioPPA_ by exportarSumarioPPA, and decreased again when flagged
     * programs are purged.
     */
    private int quantidadeProgramas;
    private int quantidadeDadosAcao;
    private double previsaoTotalReceitas;
    private double despesaTotalProgramas;
    private double despesaTotalAcoes;

    /**
     * atualizado selects the updated document type, root alias and month-window filtering;
     * declaracaoNegativa replaces all content with a fixed negative statement.
     */
    public ExportarPPA(Acesso acesso, boolean atualizado, boolean declaracaoNegativa) {
        this.acesso = acesso;
        this.atualizado = atualizado;
        this.declaracaoNegativa = declaracaoNegativa;
    }

    /**
     * Reads one row per program and UE/UO/órgão tribunal-code combination, summing the four yearly
     * META_ANO values of its active actions, with VL_TOTAL as their sum. Each program that
     * survives the checks gets its indicators loaded. Programs that end up with at least one
     * indicator are added to entradas and to mapProg, and mapProg is then handed to
     * exportarExecucaoAcaoPPA to attach actions.
     */
    private void exportarProgramaContinuado(List entradas) {
        Map<String, ProgramaContinuado_> mapProg = new HashMap<String, ProgramaContinuado_>();
        String sql = "SELECT P.ID_PROGRAMA, U.ID_TRIBUNAL AS UE, UO.ID_TRIBUNAL AS UO, O.ID_TRIBUNAL AS ORGAO, (coalesce(SUM(A.META_ANO1), 0) + coalesce(SUM(A.META_ANO2), 0) + coalesce(SUM(A.META_ANO3), 0) + coalesce(SUM(A.META_ANO4), 0)) AS VL_TOTAL, SUM(A.META_ANO1), SUM(A.META_ANO2), SUM(A.META_ANO3), SUM(A.META_ANO4) FROM PPA_PROGRAMA P\n" +
                "LEFT JOIN PPA_META M ON M.ID_PPA = P.ID_PPA AND M.ID_PROGRAMA = P.ID_PROGRAMA AND P.ID_REGFUNCAO = M.ID_REGFUNCAO\n" +
                "LEFT JOIN PPA_ACAO A ON A.ID_META = M.ID_META\n" +
                "INNER JOIN PPA_UNIDADE U ON U.ID_UNIDADE = A.ID_UNIDADE AND U.ID_PPA = A.ID_PPA\n" +
                "INNER JOIN PPA_UNIDADE UO ON UO.ID_UNIDADE = U.ID_PARENTE AND UO.ID_PPA = U.ID_PPA AND U.ID_ORGAO = UO.ID_ORGAO\n" +
                "LEFT JOIN CONTABIL_ORGAO O ON UO.ID_ORGAO = O.ID_ORGAO\n" +
                "WHERE (A.INATIVO IS NULL OR A.INATIVO = 'N') AND (M.INATIVO IS NULL OR M.INATIVO = 'N') AND P.ID_PPA = " + id_ppa + where_programa +
                "\nGROUP BY 1, 2, 3, 4";
        Vector vProg = acesso.getMatrizPura(sql);
        log.setAndamento("Exportando " + vProg.size() + " programa(s)...");
        // Because rows are grouped by program and unit codes, a program spread over several units
        // yields several rows. Only the first row of each program code is kept, and every later
        // one is logged and skipped.
        Set<String> programasExportado = new HashSet<String>();
        for (int i = 0; i < vProg.size(); i++) {
            Object[] l = (Object[]) vProg.get(i);
            ProgramaContinuado_ p = new ProgramaContinuado_();

            p.setCodigoPrograma(Util.extrairStr(l[0]));
            if (programasExportado.contains(p.getCodigoPrograma())) {
                log.addLogItem("PPA", "Programa duplicado. Unidades diferentes não podem compartilhar o mesmo código de programa.", "Programa: " + l[0], TipoItemLog.Atencao);
                continue;
            } else {
                programasExportado.add(p.getCodigoPrograma());
            }
            p.getEntidadeOrcamentaria().setUE(Util.extrairInteiro(l[1]));
            p.getEntidadeOrcamentaria().setUO(Util.extrairInteiro(l[2]));
            p.getEntidadeOrcamentaria().setOrgao(Util.extrairInteiro(l[3]));
            p.setCustoTotalPrograma(Util.extrairDouble(l[4]));

            // Zero tribunal codes are only warned about; the program is still exported with them.
            if (p.getEntidadeOrcamentaria().getOrgao() == 0) {
                log.addLogItem("PPA", "Órgão do programa com código do tribunal zero.", "Programa: " + l[0], TipoItemLog.Atencao);
            }
            if (p.getEntidadeOrcamentaria().getUE() == 0) {
                log.addLogItem("PPA", "Unidade Executora do programa com código do tribunal zero.", "Programa: " + l[0], TipoItemLog.Atencao);
            }
            if (p.getEntidadeOrcamentaria().getUO() == 0) {
                log.addLogItem("PPA", "Unidade Orçamentária do programa com código do tribunal zero.", "Programa: " + l[0], TipoItemLog.Atencao);
            }
            // Counts how many of the four yearly sums (columns 5 to 8) are non-zero. With sums
            // 100, 0, 0, 0 the count is 1, so remover becomes true; with 100, 50, 0, 0 it is 2 and
            // the program stays. The flag is acted on only later in exportar, after sorting.
            int count = 0;
            for (int j = 5; j < 9; j++) {
                if (Util.extrairDouble(l[j]) != 0) {
                    count++;
                }
            }
            if (count <= 1) {
                p.remover = true;
            } else {
                p.remover = false;
            }

            // Loads the indicators of this program's metas in the current PPA, restricted to the
            // same UE, UO and órgão tribunal codes as the program row, plus the indicator law
            // filter. DISTINCT collapses the repeats produced by joining through several actions.
            sql = "SELECT distinct I.NOME, I.UND_MEDIDA, I.RECENTE, I.FUTURO, I.PREV_ANO1, I.PREV_ANO2, I.PREV_ANO3, I.PREV_ANO4, I.ID_INDICADOR\n" +
                    "FROM PPA_META M\n" +
                    "INNER JOIN PPA_INDICADOR I on I.ID_META = M.ID_META\n" +
                    "LEFT JOIN PPA_ACAO A ON A.ID_META = M.ID_META\n" +
                    "INNER JOIN PPA_UNIDADE U ON U.ID_UNIDADE = A.ID_UNIDADE AND U.ID_PPA = A.ID_PPA\n" +
                    "INNER JOIN PPA_UNIDADE UO ON UO.ID_UNIDADE = U.ID_PARENTE AND UO.ID_PPA = U.ID_PPA and UO.ID_ORGAO = U.ID_ORGAO\n" +
                    "LEFT JOIN CONTABIL_ORGAO O ON UO.ID_ORGAO = O.ID_ORGAO\n" +
                    "WHERE (A.INATIVO IS NULL OR A.INATIVO = 'N') AND (M.INATIVO IS NULL OR M.INATIVO = 'N') AND M.ID_META in (select ID_META from PPA_META where ID_PPA = " + id_ppa + " and ID_PROGRAMA = " + Util.quotarStr(p.getCodigoPrograma()) + ")" +
                    " and U.ID_TRIBUNAL = " + p.getEntidadeOrcamentaria().getUE() + " and UO.ID_TRIBUNAL = " + p.getEntidadeOrcamentaria().getUO() + " and O.ID_TRIBUNAL = " +
                    p.getEntidadeOrcamentaria().getOrgao() + where_indicador;

            Vector vIndic = acesso.getMatrizPura(sql);
            // Holds indicator names already seen for this program; it is used only for exercises
            // up to 2013.
            Set<String> setNomes = new HashSet<String>();
            for (int j = 0; j < vIndic.size(); j++) {
                Object[] k = (Object[]) vIndic.get(j);
                IndicadorPlurianual_ indicador = new IndicadorPlurianual_();

                // Up to 2013 an indicator is identified by name, and a repeated name is logged as
                // critical and skipped. From 2014 it is identified by ID_INDICADOR (column 8), the
                // name is not set, and no duplicate check runs.
                if (Global.exercicio <= 2013) {
                    indicador.setNomeIndicador(Util.extrairStr(k[0]));

                    if (setNomes.contains(indicador.getNomeIndicador())) {
                        log.addLogItem("PPA", "Indicador com mesmo nome: " + indicador.getNomeIndicador(), "Programa: " + l[0], TipoItemLog.Critico);
                        continue;
                    }

                    setNomes.add(indicador.getNomeIndicador());
                } else { // >= 2014
                    indicador.setCodigoIndicador(Util.extrairInteiro(k[8]));
                }

                // Each value has its "R$%" mask characters removed, is converted from Brazilian
                // number format and is then parsed. On NumberFormatException only futuro and
                // recente are reset to 0; yearly quantities assigned before the failing call keep
                // their values.
                try {
                    indicador.setIndiceFuturo(Util.tentarExtrairDouble(Util.brToJavaFloat(Util.desmascarar("R$%", Util.extrairStr(k[3])))));
                    indicador.setIndiceRecente(Util.tentarExtrairDouble(Util.brToJavaFloat(Util.desmascarar("R$%", Util.extrairStr(k[2])))));
                    indicador.setQuantidadeAno1(Util.tentarExtrairDouble(Util.brToJavaFloat(Util.desmascarar("R$%", Util.extrairStr(k[4])))));
                    indicador.setQuantidadeAno2(Util.tentarExtrairDouble(Util.brToJavaFloat(Util.desmascarar("R$%", Util.extrairStr(k[5])))));
                    indicador.setQuantidadeAno3(Util.tentarExtrairDouble(Util.brToJavaFloat(Util.desmascarar("R$%", Util.extrairStr(k[6])))));
                    indicador.setQuantidadeAno4(Util.tentarExtrairDouble(Util.brToJavaFloat(Util.desmascarar("R$%", Util.extrairStr(k[7])))));
                } catch (java.lang.NumberFormatException snx) {
                    indicador.setIndiceFuturo(0);
                    indicador.setIndiceRecente(0);
                    log.addLogItem("PPA", "O programa " + l[0] + " possui índices não numéricos.", TipoItemLog.Atencao);
                }
                // An indicator without a unit of measure is logged as critical and left out, so it
                // does not count toward the program having indicators.
                String unidadeMedida = Util.extrairStr(k[1]);
                if (unidadeMedida.length() == 0) {
                    log.addLogItem("PPA", "Indicador sem unidade de medida.", "Programa: " + l[0], TipoItemLog.Critico);
                } else {
                    indicador.setUnidadeMedida(unidadeMedida);
                    p.getIndicadorPlurianual().add(indicador);
                }
            }
            // A program with no valid indicator is dropped completely: it is not added to entradas
            // or mapProg, so its actions are also skipped, and it does not affect the totals.
            if (p.getIndicadorPlurianual().isEmpty()) {
                log.addLogItem("PPA", "Programa sem indicadores: " + l[0] + ". Item ignorado.", TipoItemLog.Atencao);
            } else {
                entradas.add(p);
                // The key is the program code concatenated with the entity id.
                // exportarExecucaoAcaoPPA builds the same key to find the owning program.
                mapProg.put(p.getCodigoPrograma() + p.getEntidadeOrcamentaria().getId(), p);
                quantidadeProgramas++;
                despesaTotalProgramas += p.getCustoTotalPrograma();
            }
        }
        // Must run after the loop, because action rows are matched against the complete map of
        // kept programs.
        exportarExecucaoAcaoPPA(mapProg);
    }

    /**
     * Reads the active actions of this PPA per program, project and UE/UO/órgão, grouped also by
     * the four PREV_ANO values. PREV_ANOn is a physical quantity stored as text, and the summed
     * META_ANOn is the financial cost. Rows are merged per action id and attached to the owning
     * program found in mapProg.
     */
    private void exportarExecucaoAcaoPPA(Map<String, ProgramaContinuado_> mapProg) {
        String sql =
                "SELECT PROG.ID_PROGRAMA, PROJ.ID_PROJETO, O.ID_TRIBUNAL AS ORGAO, UO.ID_TRIBUNAL AS UO,\n" +
                        "UE.ID_TRIBUNAL AS UE, A.PREV_ANO1, sum(A.META_ANO1), A.PREV_ANO2, sum(A.META_ANO2)\n" +
                        ", A.PREV_ANO3, sum(A.META_ANO3), A.PREV_ANO4, sum(A.META_ANO4), null,\n" +
                        "null FROM PPA_ACAO A\n" +
                        "INNER JOIN PPA_PROJETO PROJ ON PROJ.ID_PROJETO = A.ID_PROJETO AND PROJ.ID_PPA = A.ID_PPA AND PROJ.ID_ORGAO = A.ID_ORGAO\n" +
                        "INNER JOIN PPA_META M ON M.ID_META = A.ID_META\n" +
                        "INNER JOIN PPA_PROGRAMA PROG ON PROG.ID_PROGRAMA = M.ID_PROGRAMA AND PROG.ID_PPA = M.ID_PPA AND PROG.ID_REGFUNCAO = M.ID_REGFUNCAO\n" +
                        "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = PROG.ID_REGFUNCAO\n" +
                        "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE\n" +
                        "INNER JOIN PPA_UNIDADE UE ON UE.ID_UNIDADE = A.ID_UNIDADE AND UE.ID_PPA = A.ID_PPA\n" +
                        "INNER JOIN PPA_UNIDADE UO ON UO.ID_UNIDADE = UE.ID_PARENTE AND UO.ID_PPA = UE.ID_PPA AND UO.ID_ORGAO = UE.ID_ORGAO\n" +
                        "INNER JOIN CONTABIL_ORGAO O ON UO.ID_ORGAO = O.ID_ORGAO\n" +
                        "WHERE (A.INATIVO IS NULL OR A.INATIVO = 'N') AND (M.INATIVO IS NULL OR M.INATIVO = 'N') AND A.ID_PPA = " + id_ppa + where_acao +
                        "\nGROUP BY PROG.ID_PROGRAMA, PROJ.ID_PROJETO, O.ID_TRIBUNAL, UO.ID_TRIBUNAL, UE.ID_TRIBUNAL, A.PREV_ANO1, A.PREV_ANO2, A.PREV_ANO3, A.PREV_ANO4, null, null";
        System.out.println(sql);
        Vector v = acesso.getMatrizPura(sql);
        log.setAndamento("Exportando " + v.size() + " dados da(s) ação(ões)...");
        Map<String, AcaoDoProgramaPPA_> mapaDadosAcao = new HashMap<String, AcaoDoProgramaPPA_>(v.size());
        for (int i = 0; i < v.size(); i++) {
            Object[] l = (Object[]) v.get(i);
            AcaoDoProgramaPPA_ acaoPPA = new AcaoDoProgramaPPA_();

            acaoPPA.setCodigoPrograma(Util.extrairStr(l[0]));
            // The action code is the project id with "." characters removed by Util.desmascarar
            // and then parsed as an integer.
            acaoPPA.setCodigoAcao(Util.extrairInteiro(Util.desmascarar(".", l[1].toString().trim())));
            acaoPPA.getEntidadeOrcamentaria().setOrgao(Util.extrairInteiro(l[2]));
            acaoPPA.getEntidadeOrcamentaria().setUO(Util.extrairInteiro(l[3]));
            acaoPPA.getEntidadeOrcamentaria().setUE(Util.extrairInteiro(l[4]));

            /* Procurar o programa ao qual esta ação pertence, pelo seu código e entidade orçamentária. */
            String codPrograma = Util.extrairStr(l[0]);
            // Uses the same code-plus-entity-id key as exportarProgramaContinuado, so an action is
            // found only if its program and all three unit codes match a kept program row.
            ProgramaContinuado_ prog = mapProg.get(codPrograma + acaoPPA.getEntidadeOrcamentaria().getId());

            /* Se o programa envolvido não foi exportado, a ação é ignorada. */
            if (prog == null) {
                continue;
            }

            /* Ações repetidas têm seus valores somados à primeira ocorrência. */
            AcaoDoProgramaPPA_ acaoPPA__;
            try {
                // Because PREV_ANO values are part of the GROUP BY, one action can arrive in
                // several rows with different quantities; the map holds the first instance, keyed
                // by its id.
                acaoPPA__ = mapaDadosAcao.get(acaoPPA.getId());

                // Each cost has 0.005 added and is truncated to 2 decimals, so 10.456 becomes
                // 10.46 and 10.454 becomes 10.45. Quantities are parsed from Brazilian-format
                // text, so a non-numeric PREV value throws here.
                double meta1 = Util.parseBrStrToDouble(String.valueOf(l[5]));
                double valor1 = Util.truncarValor(Util.extrairDouble(l[6])+0.005, 2);
                double meta2 = Util.parseBrStrToDouble(String.valueOf(l[7]));
                double valor2 = Util.truncarValor(Util.extrairDouble(l[8]) + 0.005, 2);
                double meta3 = Util.parseBrStrToDouble(String.valueOf(l[9]));
                double valor3 = Util.truncarValor(Util.extrairDouble(l[10]) + 0.005, 2);
                double meta4 = Util.parseBrStrToDouble(String.valueOf(l[11]));
                double valor4 = Util.truncarValor(Util.extrairDouble(l[12]) + 0.005, 2);

                // On the first occurrence the values are set and the action is registered. Later
                // rows with the same id add their quantities and costs to that first instance.
                if (acaoPPA__ == null) {
                    acaoPPA.getMFCFAno1().setQuantidadeMetaFisica(meta1);
                    acaoPPA.getMFCFAno1().setValorCustoFinanceiro(valor1);
                    acaoPPA.getMFCFAno2().setQuantidadeMetaFisica(meta2);
                    acaoPPA.getMFCFAno2().setValorCustoFinanceiro(valor2);
                    acaoPPA.getMFCFAno3().setQuantidadeMetaFisica(meta3);
                    acaoPPA.getMFCFAno3().setValorCustoFinanceiro(valor3);
                    acaoPPA.getMFCFAno4().setQuantidadeMetaFisica(meta4);
                    acaoPPA.getMFCFAno4().setValorCustoFinanceiro(valor4);
                    mapaDadosAcao.put(acaoPPA.getId(), acaoPPA);
                } else {

                    acaoPPA__.getMFCFAno1().setValorCustoFinanceiro(acaoPPA__.getMFCFAno1().getValorCustoFinanceiro() + valor1);
                    acaoPPA__.getMFCFAno1().setQuantidadeMetaFisica(acaoPPA__.getMFCFAno1().getQuantidadeMetaFisica() + meta1);

                    acaoPPA__.getMFCFAno2().setValorCustoFinanceiro(acaoPPA__.getMFCFAno2().getValorCustoFinanceiro() + valor2);
                    acaoPPA__.getMFCFAno2().setQuantidadeMetaFisica(acaoPPA__.getMFCFAno2().getQuantidadeMetaFisica() + meta2);

                    acaoPPA__.getMFCFAno3().setValorCustoFinanceiro(acaoPPA__.getMFCFAno3().getValorCustoFinanceiro() + valor3);
                    acaoPPA__.getMFCFAno3().setQuantidadeMetaFisica(acaoPPA__.getMFCFAno3().getQuantidadeMetaFisica() + meta3);

                    acaoPPA__.getMFCFAno4().setValorCustoFinanceiro(acaoPPA__.getMFCFAno4().getValorCustoFinanceiro() + valor4);
                    acaoPPA__.getMFCFAno4().setQuantidadeMetaFisica(acaoPPA__.getMFCFAno4().getQuantidadeMetaFisica() + meta4);
                }

                // Every successfully parsed row adds its four costs, including rows merged into an
                // earlier instance.
                despesaTotalAcoes += valor1;
                despesaTotalAcoes += valor2;
                despesaTotalAcoes += valor3;
                despesaTotalAcoes += valor4;
            } catch (Exception ex) {
                log.addLogItem("PPA", "Valor(es) da(s) meta(s) física(s) inválido(s) para o programa " + l[0], TipoItemLog.Critico);
                continue;
            }

            // Only the first instance is appended to the program. Merged rows already changed that
            // same object, so appending them would duplicate the action.
            if (acaoPPA__ == null) {
                prog.getAcoes().add(acaoPPA);
            }
        }

    }

    /**
     * Copies the running totals into the summary, so it must run after the program and revenue
     * helpers.
     */
    private void exportarSumarioPPA(SumarioPPA_ sumario) {
        sumario.setDespesaTotalAcoes(despesaTotalAcoes);
        sumario.setDespesaTotalProgramas(despesaTotalProgramas);
        sumario.setPrevisaoTotalReceitas(previsaoTotalReceitas);
        sumario.setQuantidadeProgramas(quantidadeProgramas);
    }

    /**
     * Returns the deepest NIVEL among the revenue accounts linked to this PPA's sources;
     * exportarEstimativaReceitaPPA chooses its query shape from it.
     */
    private int getNivelEstimativa() {
        String sql = "select max(R.NIVEL) from PPA_FONTE F\n" +
                "inner join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
                "where F.ID_PPA = " + id_ppa;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();

        return qry.getInt(1);
    }

    private void exportarEstimativaReceitaPPA(List entradas) {
        String sql;

        // Each branch calls getNivelEstimativa again, which repeats the query. Level 6 climbs five
        // parents to L1, and level 7 climbs to L0 and takes L0's prefix, falling back to L1's.
        // Level 1 uses the account itself through optional joins, and any other level uses its
        // direct parent. Rows are grouped by the first 8 characters of the chosen code, and each
        // year's value is the sum of DIRETA plus INDIRETA.
        if (getNivelEstimativa() == 6) {
            sql = "SELECT case SUBSTRING(L1.ID_RECEITA FROM 1 FOR 8) when '90000000' then '17000000' when '95000000' then '17000000' else SUBSTRING(L1.ID_RECEITA FROM 1 FOR 8) end, SUM(F.DIRETA1) + SUM(F.INDIRETA1) AS VL1, SUM(F.DIRETA2) + SUM(F.INDIRETA2) AS VL2, SUM(F.DIRETA3) + SUM(F.INDIRETA3) AS VL3, SUM(F.DIRETA4) + SUM(F.INDIRETA4) AS VL4 FROM PPA_FONTE F\n" +
                    "INNER JOIN CONTABIL_RECEITA L6 ON L6.ID_REGRECEITA = F.ID_REGRECEITA\n" +
                    "INNER JOIN CONTABIL_RECEITA L5 ON L5.ID_REGRECEITA = L6.ID_PARENTE\n" +
                    "INNER JOIN CONTABIL_RECEITA L4 ON L4.ID_REGRECEITA = L5.ID_PARENTE\n" +
                    "INNER JOIN CONTABIL_RECEITA L3 ON L3.ID_REGRECEITA = L4.ID_PARENTE\n" +
                    "INNER JOIN CONTABIL_RECEITA L2 ON L2.ID_REGRECEITA = L3.ID_PARENTE\n" +
                    "INNER JOIN CONTABIL_RECEITA L1 ON L1.ID_REGRECEITA = L2.ID_PARENTE\n" +
                    "WHERE F.ID_PPA = " + id_ppa + where_fonte +
                    "\nGROUP BY 1";
        } else if (getNivelEstimativa() == 7) {
            sql =
                    "SELECT case SUBSTRING(L1.ID_RECEITA FROM 1 FOR 8) when '90000000' then '17000000' \n" +
                            "when '95000000' then '17000000' ELSE COALESCE (SUBSTRING(L0.ID_RECEITA FROM 1 FOR 8), SUBSTRING(L1.ID_RECEITA FROM 1 FOR 8)) end, \n" +
                            "SUM(F.DIRETA1) + SUM(F.INDIRETA1) AS VL1, SUM(F.DIRETA2) + SUM(F.INDIRETA2) AS VL2, SUM(F.DIRETA3) + SUM(F.INDIRETA3) AS VL3, SUM(F.DIRETA4) + SUM(F.INDIRETA4) AS VL4\n" +
                            "FROM PPA_FONTE F\n" +
                            "INNER JOIN CONTABIL_RECEITA L6 ON L6.ID_REGRECEITA = F.ID_REGRECEITA\n" +
                            "INNER JOIN CONTABIL_RECEITA L5 ON L5.ID_REGRECEITA = L6.ID_PARENTE\n" +
                            "INNER JOIN CONTABIL_RECEITA L4 ON L4.ID_REGRECEITA = L5.ID_PARENTE\n" +
                            "INNER JOIN CONTABIL_RECEITA L3 ON L3.ID_REGRECEITA = L4.ID_PARENTE\n" +
                            "INNER JOIN CONTABIL_RECEITA L2 ON L2.ID_REGRECEITA = L3.ID_PARENTE\n" +
                            "INNER JOIN CONTABIL_RECEITA L1 ON L1.ID_REGRECEITA = L2.ID_PARENTE\n" +
                            "INNER JOIN CONTABIL_RECEITA L0 ON L0.ID_REGRECEITA = L1.ID_PARENTE\n" +
                            "WHERE F.ID_PPA = " + id_ppa + where_fonte +
                            "GROUP BY 1";
        } else if (getNivelEstimativa() == 1) {
            sql =
                    "SELECT case SUBSTRING(L6.ID_RECEITA FROM 1 FOR 8) when '90000000' then '17000000' when '95000000' then '17000000' else SUBSTRING(L6.ID_RECEITA FROM 1 FOR 8) end, SUM(F.DIRETA1) + SUM(F.INDIRETA1) AS VL1, SUM(F.DIRETA2) + SUM(F.INDIRETA2) AS VL2, SUM(F.DIRETA3) + SUM(F.INDIRETA3) AS VL3, SUM(F.DIRETA4) + SUM(F.INDIRETA4) AS VL4 FROM PPA_FONTE F\n" +
                            "INNER JOIN CONTABIL_RECEITA L6 ON L6.ID_REGRECEITA = F.ID_REGRECEITA\n" +
                            "LEFT JOIN CONTABIL_RECEITA L5 ON L5.ID_REGRECEITA = L6.ID_PARENTE\n" +
                            "LEFT JOIN CONTABIL_RECEITA L4 ON L4.ID_REGRECEITA = L5.ID_PARENTE\n" +
                            "LEFT JOIN CONTABIL_RECEITA L3 ON L3.ID_REGRECEITA = L4.ID_PARENTE\n" +
                            "LEFT JOIN CONTABIL_RECEITA L2 ON L2.ID_REGRECEITA = L3.ID_PARENTE\n" +
                            "LEFT JOIN CONTABIL_RECEITA L1 ON L1.ID_REGRECEITA = L2.ID_PARENTE\n" +
                            "WHERE F.ID_PPA = " + id_ppa + where_fonte +
                            "GROUP BY 1";
        } else {
            sql =
                    "SELECT case SUBSTRING(L1.ID_RECEITA FROM 1 FOR 8) when '90000000' then '17000000' when '95000000' then '17000000' when '97000000' then '17000000' else SUBSTRING(L1.ID_RECEITA FROM 1 FOR 8) end, SUM(F.DIRETA1) + SUM(F.INDIRETA1) AS VL1, SUM(F.DIRETA2) + SUM(F.INDIRETA2) AS VL2, SUM(F.DIRETA3) + SUM(F.INDIRETA3) AS VL3, SUM(F.DIRETA4) + SUM(F.INDIRETA4) AS VL4 FROM PPA_FONTE F\n" +
                            "INNER JOIN CONTABIL_RECEITA L2 ON L2.ID_REGRECEITA = F.ID_REGRECEITA\n" +
                            "INNER JOIN CONTABIL_RECEITA L1 ON L1.ID_REGRECEITA = L2.ID_PARENTE\n" +
                            "WHERE F.ID_PPA = " + id_ppa + where_fonte +
                            "\nGROUP BY 1";
        }

        Vector v = acesso.getMatrizPura(sql);
        log.setAndamento("Exportando " + v.size() + " estimativa(s) da(s) receita(s)...");
        for (int i = 0; i < v.size(); i++) {
            Object[] l = (Object[]) v.get(i);
            EstimativaReceitasPPA_ estimativa = new EstimativaReceitasPPA_();

            String cod_receita = Util.extrairStr(l[0]);
            // Applies the same code remapping in Java, so all three listed codes become 17000000
            // whatever branch produced the row, including 97000000, which only the last SQL branch
            // maps.
            if (cod_receita.equals("90000000") || cod_receita.equals("95000000") || cod_receita.equals("97000000")) {
                cod_receita = "17000000";
            }

            // The receipt code is assigned inside this try, so if the query throws SQLException
            // the estimate is added without a code and only a stack trace is printed.
            String consulta = "SELECT ANO1, ANO2, ANO3, ANO4 FROM PPA WHERE ANO1 = " + Global.exercicio + " OR ANO2 = " + Global.exercicio + " OR ANO3 = " + Global.exercicio + " OR ANO4 = " + Global.exercicio;

            try {
                int ano1 = Global.exercicio;
                int ano2 = Global.exercicio;
                int ano3 = Global.exercicio;
                int ano4 = Global.exercicio;
                ResultSet rs = acesso.getConexao().createStatement().executeQuery(consulta);
                if (rs.next()) {
                    ano1 = rs.getInt("ANO1");
                    ano2 = rs.getInt("ANO2");
                    ano3 = rs.getInt("ANO3");
                    ano4 = rs.getInt("ANO4");
                }
                estimativa.getReceita().setCodigoSemValidar(cod_receita);
            } catch (SQLException sx) {
                sx.printStackTrace();
            }
            // The type flag is true only when the current órgão id equals "020000".
            estimativa.getReceita().setTipo(Global.Orgao.id.equals("020000"));
            estimativa.setValorAno1(Util.extrairDouble(l[1]));
            estimativa.setValorAno2(Util.extrairDouble(l[2]));
            estimativa.setValorAno3(Util.extrairDouble(l[3]));
            estimativa.setValorAno4(Util.extrairDouble(l[4]));
            entradas.add(estimativa);

            // Only estimates whose getReceitaDeducao() returns "1" add their four yearly values to
            // previsaoTotalReceitas; the others are still exported.
            if (estimativa.getReceitaDeducao().equals("1")) {
                previsaoTotalReceitas += (estimativa.getValorAno1() + estimativa.getValorAno2() +
                        estimativa.getValorAno3() + estimativa.getValorAno4());
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void exportar() {
        // Resetting here keeps repeated calls on the same instance from accumulating totals from
        // earlier runs.
        quantidadeProgramas = 0;
        quantidadeDadosAcao = 0;
        previsaoTotalReceitas = 0;
        despesaTotalAcoes = 0;
        despesaTotalProgramas = 0;

        xstream = new XStream();
        // The first setup uses prepararParaExportacao false; serialization later calls it again
        // with true.
        prepararXStream(xstream, false, atualizado);

        PPA_ ppa = new PPA_(Global.exercicio, atualizado);

        ppa.getDescritor().DataCriacaoXML = Util.parseDateToXML(new java.util.Date());
        // Reads the tribunal and SIAFI codes of the current órgão. An empty result makes v.get(0)
        // throw before any content is built.
        String sql = "SELECT ID_TRIBUNAL, ID_SIAFI FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        Vector v = acesso.getMatrizPura(sql);
        Object[] l = (Object[]) v.get(0);
        ppa.getDescritor().Entidade = Util.extrairInteiro(l[0]);
        ppa.getDescritor().Municipio = Util.extrairInteiro(l[1]);
        ppa.getDescritor().TipoDocumento = atualizado ? "PLAN-PPA-ATUALIZADO" : "PLAN-PPA-INICIAL";

        v = null;
        // mes comes from the superclass and is written only for the updated document.
        if (atualizado) { // caso seja atualizado, informar o mês da atualização
            ppa.getDescritor().MesExercicio = mes;
        }

        // Picks the first PPA whose four years include the exercise. On failure Util.erro is
        // called and execution continues with id_ppa keeping its previous value, 0 on a new
        // instance.
        sql = "SELECT ID_PPA FROM PPA WHERE ANO1 = " + Global.exercicio + " OR ANO2 = " + Global.exercicio + " OR ANO3 = " + Global.exercicio + " OR ANO4 = " + Global.exercicio;
        try {
            id_ppa = Util.extrairInteiro(acesso.getMatrizPura(sql).get(0)[0]);
        } catch (Exception e) {
            Util.erro("Verifique o cadastro do PPA relativo ao exercício atual.", e.getMessage());
        }

        // Limits law versions to those in force by the end of the four-month window containing mes
        // in the exercise, or in any earlier year. For example, mes 6 allows laws up to August.
        // The third branch is reached only for months 9 to 12, because 5 to 8 are caught first.
        // Every variant ends with the parenthesis that closes the enclosing subquery, which is why
        // the non-updated case is just ")".
        String where_mes = "";
        if (mes <= 4 && atualizado) {
            where_mes = "\nand (extract(month from L.DT_VIGOR) <= 4 and extract(year from L.DT_VIGOR) = " + Global.exercicio + " or extract(year from L.DT_VIGOR) < " + Global.exercicio + "))";
        } else if (mes > 4 && mes <= 8 && atualizado) {
            where_mes = "\nand (extract(month from L.DT_VIGOR) <= 8 and extract(year from L.DT_VIGOR) = " + Global.exercicio + " or extract(year from L.DT_VIGOR) < " + Global.exercicio + "))";
        } else if (mes > 4 && mes <= 12 && atualizado) {
            where_mes = "\nand (extract(month from L.DT_VIGOR) <= 12 and extract(year from L.DT_VIGOR) = " + Global.exercicio + " or extract(year from L.DT_VIGOR) < " + Global.exercicio + "))";
        } else {
            where_mes = ")";
        }
        // Rows not tied to a law always pass. A law-linked meta passes only if its function and
        // program match the maximum among law-linked metas of the same unit, function, program and
        // PPA inside the window. A law-linked action passes only if it is the highest ID_ACAO for
        // its project and PPA inside the window.
        where_programa = "\nand (M.ID_LEI IS NULL OR M.ID_REGFUNCAO = (select max(P.ID_REGFUNCAO) from PPA_META P \n" +
                "inner join PPA_LEI L on L.ID_LEI = P.ID_LEI \n" +
                "where P.ID_UNIDADE = M.ID_UNIDADE and P.ID_REGFUNCAO = M.ID_REGFUNCAO and \n" +
                "P.ID_PROGRAMA = M.ID_PROGRAMA and P.ID_PPA = M.ID_PPA " + where_mes +
                ")\n" +
                "and (M.ID_LEI IS NULL OR M.ID_PROGRAMA = (select max(P.ID_PROGRAMA) from PPA_META P \n" +
                "inner join PPA_LEI L on L.ID_LEI = P.ID_LEI\n" +
                "where P.ID_UNIDADE = M.ID_UNIDADE and P.ID_REGFUNCAO = M.ID_REGFUNCAO and \n" +
                "P.ID_PROGRAMA = M.ID_PROGRAMA and P.ID_PPA = M.ID_PPA " + where_mes +
                ")\n" +
                "and (A.ID_LEI IS NULL OR A.ID_ACAO = (select max(P.ID_ACAO) from PPA_ACAO P \n" +
                "inner join PPA_LEI L on L.ID_LEI = P.ID_LEI\n" +
                "where P.ID_PROJETO = A.ID_PROJETO \n" +
                "and P.ID_PPA = A.ID_PPA \n" + where_mes + ")";

        // This is the same action condition as the last part of where_programa, used alone by the
        // action query.
        where_acao = "\nand (A.ID_LEI IS NULL OR A.ID_ACAO = (select max(P.ID_ACAO) from PPA_ACAO P \n" +
                "inner join PPA_LEI L on L.ID_LEI = P.ID_LEI\n" +
                "where P.ID_PROJETO = A.ID_PROJETO and P.ID_PPA = A.ID_PPA " + where_mes + ")";

        // A law-linked indicator passes only if its ID_LEI is the highest law id for that
        // indicator inside the window.
        where_indicador = "\nand (I.ID_LEI IS NULL OR I.ID_LEI = (select max(PI.ID_LEI) from PPA_INDICADOR PI \n" +
                "inner join PPA_LEI L on L.ID_LEI = PI.ID_LEI\n" +
                "where PI.ID_INDICADOR = I.ID_INDICADOR " + where_mes + ")";

        // A law-linked source passes only if some law-linked row with the same ID_FONTE in this
        // PPA falls inside the window.
        where_fonte = "\nand (F.ID_LEI IS NULL OR F.ID_FONTE = (select max(FF.ID_FONTE) from PPA_FONTE FF \n" +
                "inner join PPA_LEI L on L.ID_LEI = FF.ID_LEI\n" +
                "where FF.ID_FONTE = F.ID_FONTE AND FF.ID_PPA = " + id_ppa + where_mes + ")";

        sql = "select ANO1 from PPA where ID_PPA = " + id_ppa;

        v = acesso.getMatrizPura(sql);
        l = (Object[]) v.get(0);
        ppa.getDescritor().AnoExercicio = Global.exercicio;
        // AnoInicioPPA comes from the PPA's ANO1, while AnoExercicio is the current exercise.
        ppa.getDescritor().AnoInicioPPA = Util.extrairStr(l[0]);

        try {
            // For a negative declaration, legislation, summary and content are nulled, so only the
            // descriptor and the fixed statement are serialized and none of the export helpers
            // run.
            if (declaracaoNegativa) {
                ppa.setDeclaracaoNegativa("Nenhum dado a declarar");
                ppa.setLegislacao(null);
                ppa.setSumarioPPA(null);
                ppa.setPPAConteudo(null);
            } else {
                sql = "SELECT NUMERO_LEGISLACAO, DATA_PUBLICACAO, DATA_VIGENCIA, MODALIDADE,  TIPO_LEGISLACAO FROM PPA WHERE ID_PPA = " + id_ppa;
                v = acesso.getMatrizPura(sql);
                l = (Object[]) v.get(0);
                ppa.getLegislacao().Numero = Util.extrairStr(l[0]);
                // A number such as "123/2013" (1 to 20 letters or digits, a slash, then four
                // digits) passes. Otherwise a critical item is logged but the export still
                // continues.
                if (!Util.gramaticaConfere("[A-Za-z0-9]{1,20}/[0-9]{4}", ppa.getLegislacao().Numero)) {
                    log.addLogItem("PPA", "Número da legislação inválido.", "Legislação: " + ppa.getLegislacao().Numero, TipoItemLog.Critico);
                }

                // Publication and validity dates later than 31/12 of the exercise are logged as
                // critical without stopping the export.
                java.util.Date dt = Util.parseBrStrToDate("31/12/" + Global.exercicio);
                if (Util.extrairDate(l[1]).getTime() > dt.getTime()) {
                    log.addLogItem("PPA", "Data de publicação no cadastro do PPA inválida.", TipoItemLog.Critico);
                }

                if (Util.extrairDate(l[2]).getTime() > dt.getTime()) {
                    log.addLogItem("PPA", "Data de vigência no cadastro do PPA inválida.", TipoItemLog.Critico);
                }
                if (Util.extrairStr(l[4]).equals("")) {
                    log.addLogItem("PPA", "Nenhum tipo de legislação foi selecionado no PPA.", TipoItemLog.Critico);
                } else {
                    // Only the first character of TIPO_LEGISLACAO is stored as the legislation
                    // type.
                    ppa.getLegislacao().setTipo(Util.extrairStr(l[4]).charAt(0));
                }

                // Programs are collected in their own list so validar can read them. Actions reach
                // the XML only inside each program's getAcoes(), so dadosAcoes contributes no
                // entries.
                List entradas = ppa.getPPAConteudo();
                List<ProgramaContinuado_> programas = new ArrayList<ProgramaContinuado_>();
                List<AcaoDoProgramaPPA_> dadosAcoes = new ArrayList<AcaoDoProgramaPPA_>();

                // The order matters: programs and their actions fill the totals first, estimates
                // add the revenue total, and only then is the summary filled.
                exportarProgramaContinuado(programas);
                entradas.addAll(programas);
                entradas.addAll(dadosAcoes);
                exportarEstimativaReceitaPPA(entradas);
                exportarSumarioPPA(ppa.getSumarioPPA());

                // Validation only writes log items and never removes anything.
                validar(programas, dadosAcoes);

                log.setAndamento("Aguardando conferência...");
                // Every entry must implement CadastroSyririaOrdenado, or the cast throws
                // ClassCastException. Entries are ordered by ascending getOrdem().
                Collections.sort(entradas, new Comparator<Object>() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return ((CadastroSyririaOrdenado) o1).getOrdem() - ((CadastroSyririaOrdenado) o2).getOrdem();
                    }
                });

                // Drops programs flagged remover. For each one, the program count is decremented,
                // its cost is subtracted from despesaTotalProgramas, and its actions' four costs
                // are subtracted from despesaTotalAcoes, with the summary updated each time. For
                // example, a flagged program costing 500 with one action costing 500 lowers both
                // totals by 500.
                Set<String> programasRemovidos = new HashSet<String>();
                List entradas__ = new ArrayList(entradas.size());
                for (Object obj : entradas) {
                    if (obj instanceof ProgramaContinuado_) {
                        if (((ProgramaContinuado_) obj).remover) {
                            quantidadeProgramas--;
                            ppa.getSumarioPPA().setQuantidadeProgramas(quantidadeProgramas);

                            programasRemovidos.add(((ProgramaContinuado_) obj).getCodigoPrograma());

                            despesaTotalProgramas -= ((ProgramaContinuado_) obj).getCustoTotalPrograma();
                            ppa.getSumarioPPA().setDespesaTotalProgramas(despesaTotalProgramas);

                            for (AcaoCadastro acaoCad : ((ProgramaContinuado_) obj).getAcoes()) {
                                AcaoDoProgramaPPA_ acaoPPA = (AcaoDoProgramaPPA_) acaoCad;

                                quantidadeDadosAcao--;
                                despesaTotalAcoes -= acaoPPA.getMFCFAno1().getValorCustoFinanceiro();
                                despesaTotalAcoes -= acaoPPA.getMFCFAno2().getValorCustoFinanceiro();
                                despesaTotalAcoes -= acaoPPA.getMFCFAno3().getValorCustoFinanceiro();
                                despesaTotalAcoes -= acaoPPA.getMFCFAno4().getValorCustoFinanceiro();
                            }
                            ppa.getSumarioPPA().setDespesaTotalAcoes(despesaTotalAcoes);

                            continue;
                        }
                    }
                    entradas__.add(obj);
                }
                // The filtered list replaces the PPA content and is kept in this.entradas for
                // getEntradas.
                entradas = entradas__;
                this.entradas = entradas;

                ppa.setPPAConteudo(entradas);
            }

            String xml = null;
            log.setAndamento("Salvando XML...");
            // Reconfigures the aliases for export, then prepends an ISO-8859-1 declaration to
            // XStream's output.
            prepararXStream(xstream, true, atualizado);
            xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + xstream.toXML(ppa);
            xml = xml.replaceAll("\\x81", ""); // remove caracteres inválidos
            // The file is written to the superclass's caminho before the transaction commits. Any
            // exception in this block is rethrown wrapped in RuntimeException, so the commit is
            // skipped.
            Util.criarArquivoTexto(caminho, xml);

            transacao.commit();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    /**
     * Configures XStream so the object graph serializes with the document's element names. It sets
     * the root alias, "gen:" and "aux:" prefixed field names, implicit collections and namespace
     * attributes, and registers AttributeConverter. It is public and static so it can be used
     * without an instance.
     */
    public static void prepararXStream(XStream xstream, boolean prepararParaExportacao, boolean atualizado) {

        // The root alias depends on atualizado. It is set again further down, where the updated
        // variant also renames the PPAConteudo field.
        if (atualizado) { //« PPA ATUALIZADO »
            xstream.alias("PPAAtualizado", PPA_.class);
        } else { //« PPA INICIAL »
            xstream.alias("PPAInicial", PPA_.class);
        }

        xstream.alias("Descritor", Descritor_.class);
        xstream.aliasField("gen:AnoExercicio", DescritorPPA_.class, "AnoExercicio");
        xstream.aliasField("gen:TipoDocumento", DescritorPPA_.class, "TipoDocumento");
        xstream.aliasField("gen:Entidade", DescritorPPA_.class, "Entidade");
        xstream.aliasField("gen:Municipio", DescritorPPA_.class, "Municipio");
        xstream.aliasField("gen:DataCriacaoXML", DescritorPPA_.class, "DataCriacaoXML");
        xstream.aliasField("gen:AnoInicioPPA", DescritorPPA_.class, "AnoInicioPPA");
        xstream.aliasField("gen:MesExercicio", DescritorPPA_.class, "MesExercicio");
        xstream.aliasField("gen:NumeroAcao", AcaoGoverno_.class, "NumeroAcao");
        xstream.aliasField("gen:TipoAcao", AcaoGoverno_.class, "TipoAcao");

        xstream.alias("Legislacao", LegislacaoMunicipal_.class);
        xstream.aliasField("aux:Numero", LegislacaoMunicipal_.class, "Numero");

        xstream.alias("SumarioPPA", SumarioPPA_.class);
        xstream.alias("ProgramaContinuado", ProgramaContinuado_.class);
        xstream.alias("Acao", Acao_.class);
        xstream.alias("AcaoDoProgramaPPA", AcaoDoProgramaPPA_.class);

        xstream.aliasField("EntidadeExecutora", AcaoDoProgramaPPA_.class, "EntidadeExecutora");

        xstream.aliasField("ParQuantidadeMetaFisicaValorCustoFinanceiroAno1", AcaoDoProgramaPPA_.class, "ParQuantidadeMetaFisicaValorCustoFinanceiroAno1");
        xstream.aliasField("ParQuantidadeMetaFisicaValorCustoFinanceiroAno2", AcaoDoProgramaPPA_.class, "ParQuantidadeMetaFisicaValorCustoFinanceiroAno2");
        xstream.aliasField("ParQuantidadeMetaFisicaValorCustoFinanceiroAno3", AcaoDoProgramaPPA_.class, "ParQuantidadeMetaFisicaValorCustoFinanceiroAno3");
        xstream.aliasField("ParQuantidadeMetaFisicaValorCustoFinanceiroAno4", AcaoDoProgramaPPA_.class, "ParQuantidadeMetaFisicaValorCustoFinanceiroAno4");

        xstream.alias("EntidadeOrcamentaria", Entidade_.class);
        xstream.aliasField("gen:Orgao", Entidade_.class, "Orgao");
        xstream.aliasField("gen:UO", Entidade_.class, "UO");
        xstream.aliasField("gen:UE", Entidade_.class, "UE");
        xstream.alias("IndicadorPlurianual", IndicadorPlurianual_.class);
        xstream.alias("EstimativaReceitasPPA", EstimativaReceitasPPA_.class);

        // Implicit collections write list items directly under their parent, with no wrapper
        // element for the list field.
        xstream.addImplicitCollection(PPA_.class, "Entradas");
        xstream.addImplicitCollection(ProgramaContinuado_.class, "IndicadorPlurianual");
        xstream.addImplicitCollection(ProgramaContinuado_.class, "AcaoDoProgramaPPA");

        if (atualizado) { //« PPA ATUALIZADO »
            xstream.alias("PPAAtualizado", PPA_.class);
            xstream.aliasField("PPAConteudoAtualizado", PPA_.class, "PPAConteudo");
        } else { //« PPA INICIAL »
            xstream.alias("PPAInicial", PPA_.class);
        }

        // Fields with these names holding Attribute values are written as XML attributes rather
        // than child elements.
        xstream.useAttributeFor("xmlns", Attribute.class);
        xstream.useAttributeFor("xmlns_aux", Attribute.class);
        xstream.useAttributeFor("xmlns_gen", Attribute.class);
        xstream.useAttributeFor("xmlns_xsi", Attribute.class);
        xstream.useAttributeFor("xsi_schemaLocation", Attribute.class);
        xstream.useAttributeFor("Modalidade", Attribute.class);
        xstream.useAttributeFor("Tipo", Attribute.class);

        // Java field names cannot contain ':', so underscore names are mapped to the prefixed
        // attribute names in the output.
        xstream.aliasAttribute("xmlns:aux", "xmlns_aux");
        xstream.aliasAttribute("xmlns:gen", "xmlns_gen");
        xstream.aliasAttribute("xmlns:xsi", "xmlns_xsi");
        xstream.aliasAttribute("xsi:schemaLocation", "xsi_schemaLocation");

        xstream.registerConverter(new AttributeConverter());
    }

    /**
     * This exporter reports no support for validation, reports or month selection to its caller.
     */
    @Override
    public boolean suportaValidar() {
        return false;
    }

    @Override
    public boolean suportaRelatorio() {
        return false;
    }

    @Override
    public boolean suportaMes() {
        return false;
    }

    @Override
    public String getDescricao() {
        return "PPA inicial (ver. 2012A)";
    }

    /**
     * Validar a exportação realizada.
     * */
    @SuppressWarnings("unused")
    private void validar(List<ProgramaContinuado_> programas, List<AcaoDoProgramaPPA_> dadosAcoes) {
        log.setAndamento("Validando...");

        List<String> programasSemAcao = new ArrayList<String>();

        Set<String> programasExportados = new HashSet<String>(programas.size());

        for (ProgramaContinuado_ programa : programas) {
            double custoTotal = 0;
            programasExportados.add(programa.getCodigoPrograma());
            custoTotal += programa.getCustoTotalPrograma();

            boolean comDadosAcao = false;
            double custoFinanceiroTotal = 0;

            for (AcaoCadastro acaoCad : programa.getAcoes()) {
                AcaoDoProgramaPPA_ dadosAcao = (AcaoDoProgramaPPA_) acaoCad;
                custoFinanceiroTotal += dadosAcao.getMFCFAno1().getValorCustoFinanceiro();
                custoFinanceiroTotal += dadosAcao.getMFCFAno2().getValorCustoFinanceiro();
                custoFinanceiroTotal += dadosAcao.getMFCFAno3().getValorCustoFinanceiro();
                custoFinanceiroTotal += dadosAcao.getMFCFAno4().getValorCustoFinanceiro();
                comDadosAcao = true;
            }
            System.out.println(Util.parseSqlToBrFloat(Util.truncarValor(custoTotal, 2)) + " != " + Util.parseSqlToBrFloat(Util.truncarValor(custoFinanceiroTotal, 2)));

            if (Util.truncarValor(custoTotal + 0.005, 2) != Util.truncarValor(custoFinanceiroTotal + 0.005, 2)) {
                log.addLogItem("PPA", "Custo total do programa não equivale com o custo financeiro das suas ações.", "Programa: " + programa.getCodigoPrograma(), TipoItemLog.Critico);
                continue;
            } else {
                System.out.println("Ok: " + programa.getCodigoPrograma());
            }

            if (!comDadosAcao) {
                programasSemAcao.add(programa.getCodigoPrograma());
            }
        }

        for (String programa : programasSemAcao) {
            log.addLogItem("PPA", "Programa sem dados da ação.", "Programa: " + programa, TipoItemLog.Critico);
        }
    }

    /**
     * @return the entradas
     */
    public List getEntradas() {
        return entradas;
    }

    /**
     * @param entradas the entradas to set
     */
    public void setEntradas(List entradas) {
        this.entradas = entradas;
    }
}
