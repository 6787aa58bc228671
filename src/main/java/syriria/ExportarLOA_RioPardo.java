/*
 * Builds the annual budget law (LOA) XML for the PPA whose four years include Global.exercicio,
 * reading programs, indicators and actions from the PPA tables. exportar finds id_ppa and builds
 * the where_* law-version filters first. It then calls exportarProgramas, which creates the
 * program entries and ends by calling exportarAcaoDoProgramaLOA to attach actions through a map
 * keyed by program code. The counters the two methods accumulate are copied into the summary. When
 * the document is the updated version, an Anexo 18 table from RptCreditoPercentual is added; the
 * entries are sorted and serialized with XStream to ISO-8859-1 at caminho, and transacao is
 * committed.
 */
package syriria;

import syriria.ppl.xml.AcaoGoverno_;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.AttributeConverter;
import syriria.ppl.xml.DemonstrativoAltOrcam_;
import syriria.ppl.xml.Descritor_;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.IndicadorAnual_;
import syriria.ppl.xml.LegislacaoMunicipal_;
import syriria.ppl.xml.ProgramaAnualInterface;
import syriria.ppl.xml.ProgramaContinuadoAnual_;
import syriria.ppl.xml.ProgramaInterface;
import syriria.ppl.xml.ProgramaNaoContinuado_;
import syriria.ppl.xml.QuadroAnexo18_;
import syriria.ppl.xml.loa.AcaoDoProgramaLOA_;
import syriria.ppl.xml.loa.LOA_;
import syriria.ppl.xml.loa.SumarioLOA_;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;
import contabil.TipoItemLog;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import relatorio.RptCreditoPercentual;

/**
 * The members log, mes, caminho and transacao used below are not declared in this class and come
 * from ExportarSyririaAbstrato.
 */
public class ExportarLOA_RioPardo extends ExportarSyririaAbstrato {
    /**
     * Set in exportar from the PPA row whose ANO1..ANO4 contains the exercise year; every query
     * below filters on it, so it must be set before exportarProgramas runs.
     */
    private int id_ppa;
    private Acesso acesso;
    private XStream xstream;
    /**
     * Holds the sorted LOA content after a normal export; it is null before the first export and
     * is left untouched when declaracaoNegativa is set.
     */
    private List entradas;
    /**
     * atualizado switches between the updated and the initial document: root element name,
     * TipoDocumento, MesExercicio, the month filter on laws and the Anexo 18 table.
     * declaracaoNegativa replaces all content with a fixed statement.
     */
    private boolean atualizado, declaracaoNegativa;
    /**
     * SQL fragments appended to the program, action and indicator queries. They stay empty until
     * exportar builds them, so the export methods must not run earlier.
     */
    private String where_programa = "", where_acao = "", where_indicador = "";

    /**
     * Only stores the flags; no database access happens until exportar.
     */
    public ExportarLOA_RioPardo(Acesso acesso, boolean atualizado,
            boolean declaracaoNegativa) {
        this.acesso = acesso;
        this.atualizado = atualizado;
        this.declaracaoNegativa = declaracaoNegativa;
    }
    /**
     * Incremented once per program that is kept (one with at least one indicator); reset at the
     * start of exportar and copied into SumarioLOA.
     */
    private int quantidadeProgramas;

    /**
     * Sum of the annual cost of each kept program.
     */
    private double despesaTotalProgramas;

    /**
     * Sum of the rounded cost of every action row that parsed, including rows merged into an
     * existing action.
     */
    private double despesaTotalAcoes;

    /**
     * Must run after exportarProgramas, because all three counters are filled there and in
     * exportarAcaoDoProgramaLOA. It is only called on the path where the summary object has not
     * been set to null.
     */
    private void exportarSumarioLOA(LOA_ loa) {
        loa.getSumarioLOA().setQuantidadeProgramas(quantidadeProgramas);
        loa.getSumarioLOA().setDespesaTotalAcoes(despesaTotalAcoes);
        loa.getSumarioLOA().setDespesaTotalProgramas(despesaTotalProgramas);
    }

    /**
     * Turns each grouped action row into an AcaoDoProgramaLOA_ and attaches it to its program from
     * mapProg. Rows whose program is absent from the map are dropped without a log entry. Rows
     * that map to the same action key are merged by adding their quantity and cost.
     */
    private void exportarAcaoDoProgramaLOA(Map<String, ProgramaInterface> mapProg) {
        String sql = "SELECT ANO1, ANO2, ANO3, ANO4 FROM PPA WHERE ID_PPA = " + id_ppa;
        Vector<Object[]> v = acesso.getMatrizPura(sql);
        Object[] l = v.get(0);
        // anoidx is the offset of the exercise year among ANO1..ANO4; for a PPA covering 2014-2017
        // and exercise 2016 it is 2, so the code reads PREV_ANO3 at l[7] and the META_ANO3 sum at
        // l[11].
        int anoidx = -1;
        if (Util.extrairInteiro(l[0]) == Global.exercicio) {
            anoidx = 0;
        } else if (Util.extrairInteiro(l[1]) == Global.exercicio) {
            anoidx = 1;
        } else if (Util.extrairInteiro(l[2]) == Global.exercicio) {
            anoidx = 2;
        } else if (Util.extrairInteiro(l[3]) == Global.exercicio) {
            anoidx = 3;
        } else {
            Util.erro("Exercicio não encontrado no PPA.", "");
        }

        // Result columns: 0 program, 1 project, 2-4 tribunal codes of órgão, UO and UE, 5-8
        // PREV_ANO1..4, 9-12 summed META_ANO1..4, 13 função, 14 subfunção. where_acao refers to
        // alias M, so it only fits a query that joins PPA_META as M.
        sql = "SELECT PROG.ID_PROGRAMA, PROJ.ID_PROJETO, O.ID_TRIBUNAL AS ORGAO, UO.ID_TRIBUNAL AS UO,\n"
                + "UE.ID_TRIBUNAL AS UE, A.PREV_ANO1, A.PREV_ANO2, A.PREV_ANO3, A.PREV_ANO4, "
                + "sum(A.META_ANO1), sum(A.META_ANO2), sum(A.META_ANO3), sum(A.META_ANO4), F.ID_FUNCAO AS FUNCAO,\n"
                + "SF.ID_FUNCAO AS SUBFUNCAO FROM PPA_ACAO A\n"
                + "INNER JOIN PPA_PROJETO PROJ ON PROJ.ID_PROJETO = A.ID_PROJETO AND PROJ.ID_PPA = A.ID_PPA AND PROJ.ID_ORGAO = A.ID_ORGAO\n"
                + "INNER JOIN PPA_META M ON M.ID_META = A.ID_META\n"
                + "INNER JOIN PPA_PROGRAMA PROG ON PROG.ID_PROGRAMA = M.ID_PROGRAMA AND PROG.ID_PPA = M.ID_PPA AND PROG.ID_REGFUNCAO = M.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = PROG.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "INNER JOIN PPA_UNIDADE UE ON UE.ID_UNIDADE = A.ID_UNIDADE AND UE.ID_PPA = A.ID_PPA\n"
                + "INNER JOIN PPA_UNIDADE UO ON UO.ID_UNIDADE = UE.ID_PARENTE AND UO.ID_PPA = UE.ID_PPA AND UO.ID_ORGAO = UE.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON UO.ID_ORGAO = O.ID_ORGAO\n\n"
                + "inner join ppa_indicador i on i.id_indicador = a.id_indicador WHERE (A.INATIVO IS NULL OR A.INATIVO = 'N') AND (M.INATIVO IS NULL OR M.INATIVO = 'N') AND A.ID_PPA = " + id_ppa
                + where_acao + "\nGROUP BY PROG.ID_PROGRAMA, PROJ.ID_PROJETO, O.ID_TRIBUNAL, UO.ID_TRIBUNAL, UE.ID_TRIBUNAL, "
                + "A.PREV_ANO1, A.PREV_ANO2, A.PREV_ANO3, A.PREV_ANO4, F.ID_FUNCAO, SF.ID_FUNCAO";

        System.out.println(sql);
        v = acesso.getMatrizPura(sql);
        log.setAndamento("Exportando " + v.size() + " dados da(s) ação(ões)...");
        // The key is the action id followed by the program code. Rows that differ only in a
        // grouped column such as unit or PREV values collapse into one action.
        Map<String, AcaoDoProgramaLOA_> mapaDadosAcao = new HashMap<String, AcaoDoProgramaLOA_>(v.size());
        for (int i = 0; i < v.size(); i++) {
            l = v.get(i);
            AcaoDoProgramaLOA_ acaoLOA = new AcaoDoProgramaLOA_();
            String codPrograma = Util.extrairStr(l[0]);
            acaoLOA.getEntidadeOrcamentaria().setOrgao(Util.extrairInteiro(l[2]));
            acaoLOA.getEntidadeOrcamentaria().setUO(Util.extrairInteiro(l[3]));
            acaoLOA.getEntidadeOrcamentaria().setUE(Util.extrairInteiro(l[4]));
            // Programs dropped in exportarProgramas (no action or no indicators) are not in the
            // map, so their actions are skipped and add nothing to despesaTotalAcoes.
            ProgramaInterface prog = mapProg.get(codPrograma);
            if (prog != null) {
                // The action code is the project id after Util.desmascarar with "." and integer
                // extraction, so a dotted project code becomes a single number.
                acaoLOA.setCodigoAcao(Util.extrairInteiro(Util.desmascarar(
                        ".", l[1].toString().trim())));
                acaoLOA.setFuncaoGoverno(Util.extrairStr(l[13]));
                acaoLOA.setSubfuncaoGoverno(Util.extrairStr(l[14]));
                AcaoDoProgramaLOA_ acaoExistente;
                try {
                    // The same getId() plus program-code expression is used again for put below.
                    // Both must stay identical or merging stops working.
                    acaoExistente = mapaDadosAcao.get(acaoLOA.getId()
                            + codPrograma);

                    // The physical quantity comes from the PREV_ANO column of the exercise year
                    // (l[5..8]). The cost comes from the summed META_ANO column (l[9..12]).
                    double meta = Util.parseBrStrToDouble(String.valueOf(l[5
                            + anoidx]));
                    // Adding 0.005 before cutting to two decimals rounds half up for positive
                    // values: 12.345 becomes 12.35 and 12.344 becomes 12.34.
                    double valor = Util.truncarValor(Util.extrairDouble(l[9 + anoidx]) + 0.005, 2);
                    // On the first row for a key, the new action is stored with its values; on
                    // later rows, its quantity and cost are added to the stored action.
                    if (acaoExistente == null) {
                        acaoLOA.getMFCFAno().setQuantidadeMetaFisica(meta);
                        acaoLOA.getMFCFAno().setValorCustoFinanceiro(valor);
                        mapaDadosAcao.put(acaoLOA.getId() + codPrograma,
                                acaoLOA);
                    } else {
                        acaoExistente.getMFCFAno().setValorCustoFinanceiro(acaoExistente.getMFCFAno().getValorCustoFinanceiro() + valor);
                        acaoExistente.getMFCFAno().setQuantidadeMetaFisica(acaoExistente.getMFCFAno().getQuantidadeMetaFisica() + meta);
                    }

                    despesaTotalAcoes += valor;
                } catch (Exception ex2) {
                    log.addLogItem("LOA",
                            "Valor(es) da(s) meta(s) física(s) inválido(s)",
                            "Programa: " + l[0], TipoItemLog.Critico);
                    continue;
                }
                // Only a newly created action is added to the program; merged rows already updated
                // the attached object in place.
                if (acaoExistente == null) {
                    prog.getAcoes().add(acaoLOA);
                }
            }
        }
    }

    /**
     * Reads one row per program and unit combination, classifies the program as continued or not,
     * and checks that it has actions. It then fills entity codes, annual cost and indicators, and
     * keeps only programs with at least one indicator. Actions are attached last, through mapProg.
     */
    private void exportarProgramas(List entradas) {
        ProgramaAnualInterface p;
        String sql = "select ANO1, ANO2, ANO3, ANO4 from PPA where ID_PPA = " + id_ppa;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        String ano = String.valueOf(Global.exercicio);
        Map<String, ProgramaInterface> mapProg = new HashMap<String, ProgramaInterface>();

        int anoidx = -1;
        // The year is compared as text with the ANO columns, so the stored year must read exactly
        // like String.valueOf(Global.exercicio).
        if (ano.equals(qry.getString(1))) {
            anoidx = 0;
        } else if (ano.equals(qry.getString(2))) {
            anoidx = 1;
        } else if (ano.equals(qry.getString(3))) {
            anoidx = 2;
        } else if (ano.equals(qry.getString(4))) {
            anoidx = 3;
        } else {
            Util.erro("Exercicio não encontrado no PPA.", "");
        }

        // Columns: 0 program, 1 UE, 2 UO, 3 órgão, 4-7 summed META_ANO1..4. Because rows are
        // grouped by unit as well, one program code can yield several program entries, and mapProg
        // keeps only the last one stored for that code.
        sql = "SELECT P.ID_PROGRAMA, U.ID_TRIBUNAL AS UE, UO.ID_TRIBUNAL AS UO, O.ID_TRIBUNAL AS ORGAO, "
                + "SUM(A.META_ANO1), SUM(A.META_ANO2), SUM(A.META_ANO3), SUM(A.META_ANO4) FROM PPA_PROGRAMA P\n"
                + "LEFT JOIN PPA_META M ON M.ID_PPA = P.ID_PPA AND M.ID_PROGRAMA = P.ID_PROGRAMA AND P.ID_REGFUNCAO = M.ID_REGFUNCAO\n"
                + "LEFT JOIN PPA_ACAO A ON A.ID_META = M.ID_META\n"
                + "INNER JOIN PPA_UNIDADE U ON U.ID_UNIDADE = A.ID_UNIDADE AND U.ID_PPA = p.ID_PPA\n"
                + "INNER JOIN PPA_UNIDADE UO ON UO.ID_UNIDADE = U.ID_PARENTE AND UO.ID_PPA = U.ID_PPA AND U.ID_ORGAO = UO.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_ORGAO O ON UO.ID_ORGAO = O.ID_ORGAO\n"
                + "inner join ppa_indicador i on i.id_indicador = a.id_indicador\n"
                + "WHERE (A.INATIVO IS NULL OR A.INATIVO = 'N') AND (M.INATIVO IS NULL OR M.INATIVO = 'N') AND P.ID_PPA = " + id_ppa
                + where_programa + "\nGROUP BY 1, 2, 3, 4";

        Vector vProg = acesso.getMatrizPura(sql);
        log.setAndamento("Exportando " + vProg.size() + " programa(s)...");
        Set<String> programasExportado = new HashSet<String>();
        for (int i = 0; i < vProg.size(); i++) {
            Object[] l = (Object[]) vProg.get(i);
            // Counts how many of the four yearly sums are non-zero. Sums 0, 500, 0, 0 give 1 and a
            // ProgramaNaoContinuado_; sums 100, 100, 0, 0 give 2 and a ProgramaContinuadoAnual_.
            int count = 0;
            for (int j = 4; j < 8; j++) {
                if (Util.extrairDouble(l[j]) != 0) {
                    count++;
                }
            }
            if (count <= 1) {
                p = new ProgramaNaoContinuado_();
            } else {
                p = new ProgramaContinuadoAnual_();
            }

            p.setCodigoPrograma(Util.extrairStr(l[0]));
            programasExportado.add(p.getCodigoPrograma());
            // Counts meta and action rows joined to this program code. A count of zero only logs a
            // normal item, and the program is not exported.
            String sqlTipo = "SELECT count(1) \n"
                    + "FROM PPA_PROGRAMA P\n"
                    + "INNER JOIN PPA_META M ON M.ID_PPA = P.ID_PPA AND M.ID_PROGRAMA = P.ID_PROGRAMA AND P.ID_REGFUNCAO = M.ID_REGFUNCAO\n"
                    + "INNER JOIN PPA_ACAO A ON A.ID_META = M.ID_META\n"
                    + "WHERE P.ID_PROGRAMA = " + Util.extrairStr(l[0]);
            Vector v2 = acesso.getMatrizPura(sqlTipo);
            Object[] obj = (Object[]) v2.get(0);
            if (Util.extrairInteiro(obj[0]) == 0) {
                log.addLogItem("PPA", "Programa sem ação! ", "Programa: " + l[0], TipoItemLog.Normal);
            } else {
                p.getEntidadeOrcamentaria().setUE(Util.extrairInteiro(l[1]));
                p.getEntidadeOrcamentaria().setUO(Util.extrairInteiro(l[2]));
                p.getEntidadeOrcamentaria().setOrgao(Util.extrairInteiro(l[3]));
                // The annual cost is the summed META_ANO of the exercise year, at offset 4 +
                // anoidx.
                p.setCustoAnualPrograma(Util.extrairDouble(l[4 + anoidx]));
                // Zero tribunal codes only produce warnings; the program is still exported with
                // the zero.
                if (p.getEntidadeOrcamentaria().getOrgao() == 0) {
                    log.addLogItem("LOA",
                            "Órgão do programa com código do tribunal zero.",
                            "Programa: " + l[0], TipoItemLog.Atencao);
                }
                if (p.getEntidadeOrcamentaria().getUE() == 0) {
                    log.addLogItem("LOA",
                            "Unidade Executora do programa com código do tribunal zero.",
                            "Programa: " + l[0], TipoItemLog.Atencao);
                }
                if (p.getEntidadeOrcamentaria().getUO() == 0) {
                    log.addLogItem("LOA",
                            "Unidade Orçamentária do programa com código do tribunal zero.",
                            "Programa: " + l[0], TipoItemLog.Atencao);
                }

                // Columns: 0 name, 1 unit of measure, 2 RECENTE, 3 FUTURO, 4-7 PREV_ANO1..4, 8
                // indicator id, ordered by id. Only metas of this PPA and program are considered,
                // filtered by where_indicador.
                sql = "SELECT distinct I.NOME, I.UND_MEDIDA, I.RECENTE, I.FUTURO, I.PREV_ANO1, I.PREV_ANO2, "
                        + "I.PREV_ANO3, I.PREV_ANO4, I.ID_INDICADOR\n"
                        + "FROM PPA_META M\n"
                        + "INNER JOIN PPA_INDICADOR I on I.ID_META = M.ID_META\n"
                        + "LEFT JOIN PPA_ACAO A ON A.ID_META = M.ID_META\n"
                        + "INNER JOIN PPA_UNIDADE U ON U.ID_UNIDADE = A.ID_UNIDADE AND U.ID_PPA = A.ID_PPA\n"
                        + "INNER JOIN PPA_UNIDADE UO ON UO.ID_UNIDADE = U.ID_PARENTE AND UO.ID_PPA = U.ID_PPA and UO.ID_ORGAO = U.ID_ORGAO\n"
                        + "LEFT JOIN CONTABIL_ORGAO O ON UO.ID_ORGAO = O.ID_ORGAO\n"
                        + "WHERE (A.INATIVO IS NULL OR A.INATIVO = 'N') AND (M.INATIVO IS NULL OR M.INATIVO = 'N') AND M.ID_META in (select ID_META from PPA_META where ID_PPA = "
                        + id_ppa + " and ID_PROGRAMA = "
                        + Util.quotarStr(p.getCodigoPrograma()) + ") " + where_indicador + "\norder by I.ID_INDICADOR";

                Vector vIndic = acesso.getMatrizPura(sql);
                Set<String> setNomes = new HashSet<String>();
                for (int j = 0; j < vIndic.size(); j++) {
                    Object[] k = (Object[]) vIndic.get(j);
                    IndicadorAnual_ indicador = new IndicadorAnual_();
                    // Up to 2013, indicators are identified by name, and a second indicator with
                    // the same name in one program is logged as critical and skipped. From 2014 on
                    // they carry the numeric id, with no duplicate check.
                    if (Global.exercicio <= 2013) {
                        indicador.setNomeIndicador(Util.extrairStr(k[0]));
                        if (setNomes.contains(indicador.getNomeIndicador())) {
                            log.addLogItem("PPA",
                                    "Indicador com mesmo nome: "
                                    + indicador.getNomeIndicador(),
                                    "Programa: " + l[0],
                                    TipoItemLog.Critico);
                            continue;
                        } else {
                            setNomes.add(indicador.getNomeIndicador());
                        }
                    } else {
                        indicador.setCodigoIndicador(Util.extrairInteiro(k[8]));
                    }

                    try {
                        // The recent index reads the previous year's column, or the same column in
                        // the first PPA year. With anoidx 2, future is PREV_ANO3 and recent is
                        // PREV_ANO2; with anoidx 0, both read PREV_ANO1.
                        int ano_anterior = 0;
                        if (anoidx > 0) {
                            ano_anterior = anoidx - 1;
                        }
                        // The text passes through Util.desmascarar with "R$%", then
                        // Util.brToJavaFloat and Util.tentarExtrairDouble. A NumberFormatException
                        // from this chain zeroes both indices and logs a warning, but the
                        // indicator is kept.
                        indicador.setIndiceFuturo(Util.tentarExtrairDouble(Util.brToJavaFloat(Util.desmascarar(
                                "R$%", Util.extrairStr(k[4 + anoidx])))));
                        indicador.setIndiceRecente(Util.tentarExtrairDouble(Util.brToJavaFloat(Util.desmascarar(
                                "R$%", Util.extrairStr(k[4 + ano_anterior])))));
                    } catch (NumberFormatException ex) {
                        indicador.setIndiceFuturo(0);
                        indicador.setIndiceRecente(0);
                        log.addLogItem("LOA", "O programa " + l[0]
                                + " possui índices não numéricos.",
                                TipoItemLog.Atencao);
                    }

                    // An indicator with an empty unit of measure is logged as critical and left
                    // out of the program.
                    String unidadeMedida = Util.extrairStr(k[1]);
                    if (unidadeMedida.length() == 0) {
                        log.addLogItem("LOA",
                                "Indicador sem unidade de medida.",
                                "Programa: " + l[0], TipoItemLog.Critico);
                    } else {
                        indicador.setUnidadeMedida(unidadeMedida);
                        p.getIndicadorAnual().add(indicador);
                    }
                }
                // A program left with no indicators is not returned, counted or mapped, so its
                // actions are skipped as well.
                if (p.getIndicadorAnual().isEmpty()) {
                    log.addLogItem("LOA", "Programa sem indicadores: "
                            + l[0] + ". Item ignorado.", TipoItemLog.Atencao);
                } else {
                    entradas.add(p);
                    mapProg.put(p.getCodigoPrograma(), p);
                    quantidadeProgramas++;
                    despesaTotalProgramas += p.getCustoAnualPrograma();
                }
            }
        }
        // Actions come last because they need mapProg filled with the programs that were kept.
        exportarAcaoDoProgramaLOA(mapProg);
    }

    /**
     * Builds the Anexo 18 table from the RptCreditoPercentual report, using its percentual and
     * receita parameters. Each report row becomes one DemonstrativoAltOrcam_: valor1-3 are
     * supplementary credits by annulment, excess and surplus, and valor4-6 are the special ones.
     * The six totals are the sums over all rows.
     */
    private QuadroAnexo18_ exportarQuadroAnexo18() {
        RptCreditoPercentual p = new RptCreditoPercentual(acesso, false, mes, "");
        QuadroAnexo18_ quadroAnexo = new QuadroAnexo18_();
        Map map = p.getParametros();
        quadroAnexo.setPercentualAutorizadoSuplementacao(Util.parseBrStrToDouble((String) map.get("percentual")));
        quadroAnexo.setReceitaPrevista(Util.parseBrStrToDouble((String) map.get("receita")));
        double totalEspecialAnulacao = 0;
        double totalEspecialExcesso = 0;
        double totalEspecialSuperavit = 0;
        double totalSuplementacaoAnulacao = 0;
        double totalSuplementacaoExcesso = 0;
        double totalSuplementacaoSuperavit = 0;
        ArrayList<DemonstrativoAltOrcam_> listaDemonstrativoAltOrcam = new ArrayList<DemonstrativoAltOrcam_>();
        for (RptCreditoPercentual.Tabela creditoPercentual_ : (ArrayList<RptCreditoPercentual.Tabela>) p.getRelatorio()) {
            DemonstrativoAltOrcam_ demonstrativoAltOrcam = new DemonstrativoAltOrcam_();
            demonstrativoAltOrcam.setEspecialAnulacao(creditoPercentual_.getValor4());
            totalEspecialAnulacao += creditoPercentual_.getValor4();
            demonstrativoAltOrcam.setEspecialExcesso(creditoPercentual_.getValor5());
            totalEspecialExcesso += creditoPercentual_.getValor5();
            demonstrativoAltOrcam.setEspecialSuperavit(creditoPercentual_.getValor6());
            totalEspecialSuperavit += creditoPercentual_.getValor6();
            demonstrativoAltOrcam.setFinalidade(creditoPercentual_.getObservacao());

            LegislacaoMunicipal_ legislacaoMunicipal = new LegislacaoMunicipal_();
            // Law ids of up to eight characters use the four-digit number mask, and longer ids the
            // five-digit one; both end in a four-character year part.
            if (creditoPercentual_.getId_lei().length() <= 8) {
                legislacaoMunicipal.Numero = Util.mascarar("####/####", creditoPercentual_.getId_lei());
            } else {
                legislacaoMunicipal.Numero = Util.mascarar("#####/####", creditoPercentual_.getId_lei());
            }
            // Expects 1 to 20 letters or digits, a slash and four digits. A mismatch is only
            // logged as critical, and the number is still exported.
            if (!Util.gramaticaConfere("[A-Za-z0-9]{1,20}/[0-9]{4}", legislacaoMunicipal.Numero)) {
                log.addLogItem("LOA", "Número da legislação inválido.", "Legislação: " + legislacaoMunicipal.Numero, TipoItemLog.Critico);
            }
            // Every law in this table is written with type 3.
            legislacaoMunicipal.setTipo(3);

            demonstrativoAltOrcam.setLegislacao(legislacaoMunicipal);
            demonstrativoAltOrcam.setSuplementacaoAnulacao(creditoPercentual_.getValor1());
            totalSuplementacaoAnulacao += creditoPercentual_.getValor1();
            demonstrativoAltOrcam.setSuplementacaoExcesso(creditoPercentual_.getValor2());
            totalSuplementacaoExcesso += creditoPercentual_.getValor2();
            demonstrativoAltOrcam.setSuplementacaoSuperavit(creditoPercentual_.getValor3());
            totalSuplementacaoSuperavit += creditoPercentual_.getValor3();
            listaDemonstrativoAltOrcam.add(demonstrativoAltOrcam);
        }
        quadroAnexo.setTotalEspecialAnulacao(totalEspecialAnulacao);
        quadroAnexo.setTotalEspecialExcesso(totalEspecialExcesso);
        quadroAnexo.setTotalEspecialSuperavit(totalEspecialSuperavit);
        quadroAnexo.setTotalSuplementacaoAnulacao(totalSuplementacaoAnulacao);
        quadroAnexo.setTotalSuplementacaoExcesso(totalSuplementacaoExcesso);
        quadroAnexo.setTotalSuplementacaoSuperavit(totalSuplementacaoSuperavit);
        quadroAnexo.setDemonstrativoAltOrcam(listaDemonstrativoAltOrcam);
        return quadroAnexo;
    }

    @Override
    public void exportar() {
        // Resetting the counters keeps a second run on the same instance from adding to the totals
        // of the first.
        quantidadeProgramas = 0;
        despesaTotalProgramas = 0;
        despesaTotalAcoes = 0;
        xstream = new XStream();
        prepararXStream(xstream, atualizado);
        LOA_ loa = new LOA_(Global.exercicio, atualizado);
        loa.getDescritor().AnoExercicio = Global.exercicio;
        loa.getDescritor().DataCriacaoXML = Util.parseDateToXML(new Date());
        // The descriptor takes Entidade from ID_TRIBUNAL and Municipio from ID_SIAFI of the
        // current órgão.
        String sql = "SELECT ID_TRIBUNAL, ID_SIAFI FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        Vector v = acesso.getMatrizPura(sql);
        Object[] l = (Object[]) v.get(0);
        loa.getDescritor().Entidade = Util.extrairInteiro(l[0]);
        loa.getDescritor().Municipio = Util.extrairInteiro(l[1]);
        loa.getDescritor().TipoDocumento = atualizado ? "PLAN-LOA-ATUALIZADA" : "PLAN-LOA-INICIAL";
        if (atualizado) {
            loa.getDescritor().MesExercicio = mes;
        }
        v = null;
        // Takes the first PPA whose ANO1..ANO4 contains the exercise year. With no such row,
        // Vector.get(0) throws and Util.erro is called with the message.
        sql = "SELECT ID_PPA FROM PPA WHERE ANO1 = " + Global.exercicio + " OR ANO2 = " + Global.exercicio + " OR ANO3 = " + Global.exercicio + " OR ANO4 = " + Global.exercicio;
        try {
            id_ppa = Util.extrairInteiro(acesso.getMatrizPura(sql).get(0)[0]);
        } catch (Exception e) {
            Util.erro("Verifique o cadastro do PPA relativo ao exercício atual.", e.getMessage());
        }
        // where_mes always ends with the parenthesis that closes the subselect it is appended to,
        // which is why the non-updated case is just ")".
        String where_mes = "";
        // Selects laws in force by the end of the current four-month block. For an updated export
        // with mes 6, laws in force up to August of the exercise year or in any earlier year
        // qualify. The third branch only sees months 9 to 12 because the second takes 5 to 8.
        if (mes <= 4 && atualizado) {
            where_mes = "\nand ((extract(month from L.DT_VIGOR) <= 4 and extract(year from L.DT_VIGOR) = " + Global.exercicio + ") or extract(year from L.DT_VIGOR) < " + Global.exercicio + "))";
        } else if (mes > 4 && mes <= 8 && atualizado) {
            where_mes = "\nand ((extract(month from L.DT_VIGOR) <= 8 and extract(year from L.DT_VIGOR) = " + Global.exercicio + ") or extract(year from L.DT_VIGOR) < " + Global.exercicio + "))";
        } else if (mes > 4 && mes <= 12 && atualizado) {
            where_mes = "\nand ((extract(month from L.DT_VIGOR) <= 12 and extract(year from L.DT_VIGOR) = " + Global.exercicio + ") or extract(year from L.DT_VIGOR) < " + Global.exercicio + "))";
        } else {
            where_mes = ")";
        }
        // Metas without a law always pass. A meta with a law passes only when an active meta with
        // the same unit, regfunção, program and PPA is linked to a law inside the month window.
        // Because the subselect is filtered on M's own regfunção and program, each max equals M's
        // value whenever such a row exists.
        where_programa = "\nand (M.ID_LEI IS NULL OR M.ID_REGFUNCAO = (select max(P.ID_REGFUNCAO) from PPA_META P \n"
                + "inner join PPA_LEI L on L.ID_LEI = P.ID_LEI \n"
                + "where P.ID_UNIDADE = M.ID_UNIDADE and P.ID_REGFUNCAO = M.ID_REGFUNCAO and (p.INATIVO IS NULL OR p.INATIVO = 'N') and \n"
                + "P.ID_PROGRAMA = M.ID_PROGRAMA and P.ID_PPA = M.ID_PPA " + where_mes + ")\n"
                + "and (M.ID_LEI IS NULL OR M.ID_PROGRAMA = (select max(P.ID_PROGRAMA) from PPA_META P \n"
                + "inner join PPA_LEI L on L.ID_LEI = P.ID_LEI\n"
                + "where P.ID_UNIDADE = M.ID_UNIDADE and P.ID_REGFUNCAO = M.ID_REGFUNCAO and (p.INATIVO IS NULL OR p.INATIVO = 'N') and \n"
                + "P.ID_PROGRAMA = M.ID_PROGRAMA and P.ID_PPA = M.ID_PPA " + where_mes + ")";
        // Actions without a law always pass. An action with a law is kept only if its ID_ACAO is
        // the highest among active actions under active metas with the same project, PPA,
        // indicator, unit, regfunção and program, linked to a law in the window.
        where_acao = "\nand (A.ID_LEI IS NULL OR A.ID_ACAO = (select max(P.ID_ACAO) from PPA_ACAO P \n"
                + "inner join PPA_LEI L on L.ID_LEI = P.ID_LEI\n"
                + "inner join PPA_META MM on MM.ID_META = P.ID_META\n"
                + "where P.ID_PROJETO = A.ID_PROJETO and P.ID_PPA = A.ID_PPA and p.ID_INDICADOR = a.ID_INDICADOR \n"
                + "and (p.INATIVO IS NULL OR p.INATIVO = 'N') and  (mm.INATIVO IS NULL OR mm.INATIVO = 'N')\n"
                + "and MM.ID_REGFUNCAO = M.ID_REGFUNCAO and MM.ID_PROGRAMA = M.ID_PROGRAMA and P.ID_UNIDADE = A.ID_UNIDADE " + where_mes + ")";
        // An indicator with a law is kept only if its ID_LEI is the highest law linked to the same
        // indicator id within the window.
        where_indicador = "\nand (I.ID_LEI IS NULL OR I.ID_LEI = (select max(PI.ID_LEI) from PPA_INDICADOR PI \n"
                + "inner join PPA_LEI L on L.ID_LEI = PI.ID_LEI\n"
                + "where PI.ID_INDICADOR = I.ID_INDICADOR " + where_mes + ")";
        try {
            // In negative-declaration mode the law, summary and content are set to null. The XML
            // is still written and the transaction committed.
            if (declaracaoNegativa) {
                loa.setDeclaracaoNegativa("Nenhum dado a declarar");
                loa.setLegislacao(null);
                loa.setSumarioLOA(null);
                loa.setLOAConteudo(null);
            } else {
                // Only NUMERO_LEGISLACAO and TIPO_LEGISLACAO are used; the law type is the first
                // character of TIPO_LEGISLACAO.
                sql = "SELECT NUMERO_LEGISLACAO, DATA_PUBLICACAO, DATA_VIGENCIA, MODALIDADE,  TIPO_LEGISLACAO FROM PPA "
                        + "WHERE ID_PPA = " + id_ppa;
                v = acesso.getMatrizPura(sql);
                l = (Object[]) v.get(0);
                loa.getLegislacao().Numero = Util.extrairStr(l[0]);
                if (!Util.gramaticaConfere("[A-Za-z0-9]{1,20}/[0-9]{4}", loa.getLegislacao().Numero)) {
                    log.addLogItem("LOA", "Número da legislação inválido.", "Legislação: " + loa.getLegislacao().Numero, TipoItemLog.Critico);
                }
                // An empty type is logged as critical and the law type is left unset.
                if (Util.extrairStr(l[4]).equals("")) {
                    log.addLogItem("LOA", "Nenhum tipo de legislação foi selecionado no LOA.", TipoItemLog.Critico);
                } else {
                    loa.getLegislacao().setTipo(Util.extrairStr(l[4]).charAt(0));
                }
                // Programs are collected in a separate list and then appended to the document's
                // own content list.
                List entradas = loa.getLOAConteudo();
                loa.setLOAConteudo(entradas);
                List<ProgramaInterface> programas = new LinkedList<ProgramaInterface>();
                exportarProgramas(programas);
                entradas.addAll(programas);
                exportarSumarioLOA(loa);
                // Anexo 18 belongs only to the updated document.
                if (atualizado) {
                    entradas.add(exportarQuadroAnexo18());
                }
                // Every entry must implement CadastroSyririaOrdenado, or the cast throws. Entries
                // are ordered by getOrdem ascending.
                Collections.sort(entradas, new Comparator() {

                    @Override
                    public int compare(Object o1, Object o2) {
                        return ((CadastroSyririaOrdenado) o1).getOrdem() - ((CadastroSyririaOrdenado) o2).getOrdem();
                    }
                });
                this.entradas = entradas;
            }
            String xml = null;
            log.setAndamento("Salvando XML...");
            // Aliases are registered again on the same XStream instance right before
            // serialization.
            prepararXStream(xstream, atualizado);
            xml = xstream.toXML(loa);
            // Removes every U+0081 character from the serialized text before it is encoded.
            xml = xml.replaceAll("\\x81", "");
            // The header matches the charset passed to getBytes. Characters that ISO-8859-1 cannot
            // hold are replaced by '?' during encoding.
            xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + xml;
            try {
                // The stream is closed in finally even when the write fails. Only
                // FileNotFoundException goes to Util.erro; other I/O errors reach the outer catch.
                FileOutputStream fos = new FileOutputStream(caminho);
                byte[] xmlbytes = xml.getBytes("ISO-8859-1");
                try {
                    fos.write(xmlbytes);
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException ex) {
                Util.erro("Falha ao salvar XML.", ex);
            }
            // Commits only after the file has been written without an exception.
            transacao.commit();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Maps the payload classes to XML element names and puts the gen: and aux: prefixes on
     * descriptor, law, entity and action fields. The listed fields are written as attributes
     * through AttributeConverter. Indicator, action and demonstrative lists become implicit
     * collections, so their items repeat without a wrapper element. The root element depends on
     * atualizado.
     */
    public static void prepararXStream(XStream xstream, boolean atualizado) {
        xstream.alias("Descritor", Descritor_.class);
        xstream.aliasField("gen:AnoExercicio", Descritor_.class, "AnoExercicio");
        xstream.aliasField("gen:TipoDocumento", Descritor_.class, "TipoDocumento");
        xstream.aliasField("gen:Entidade", Descritor_.class, "Entidade");
        xstream.aliasField("gen:Municipio", Descritor_.class, "Municipio");
        xstream.aliasField("gen:DataCriacaoXML", Descritor_.class, "DataCriacaoXML");
        xstream.aliasField("gen:MesExercicio", Descritor_.class, "MesExercicio");
        xstream.alias("Legislacao", LegislacaoMunicipal_.class);
        xstream.alias("SumarioLOA", SumarioLOA_.class);
        xstream.aliasField("aux:Numero", LegislacaoMunicipal_.class, "Numero");
        xstream.aliasField("aux:DataPublicacao", LegislacaoMunicipal_.class, "DataPublicacao");
        xstream.aliasField("aux:DataVigencia", LegislacaoMunicipal_.class, "DataVigencia");
        xstream.aliasField("gen:Orgao", Entidade_.class, "Orgao");
        xstream.aliasField("gen:UE", Entidade_.class, "UE");
        xstream.aliasField("gen:UO", Entidade_.class, "UO");
        xstream.alias("IndicadorAnual", IndicadorAnual_.class);
        xstream.alias("ProgramaContinuadoAnual", ProgramaContinuadoAnual_.class);
        xstream.alias("ProgramaNaoContinuado", ProgramaNaoContinuado_.class);
        xstream.alias("QuadroAnexo18", QuadroAnexo18_.class);
        xstream.alias("DemonstrativoAltOrcam", DemonstrativoAltOrcam_.class);
        xstream.alias("AcaoDoProgramaLOA", AcaoDoProgramaLOA_.class);
        xstream.useAttributeFor("xmlns", Attribute.class);
        xstream.useAttributeFor("xmlns_aux", Attribute.class);
        xstream.useAttributeFor("xmlns_gen", Attribute.class);
        xstream.useAttributeFor("xmlns_xsi", Attribute.class);
        xstream.useAttributeFor("xsi_schemaLocation", Attribute.class);
        xstream.useAttributeFor("Modalidade", Attribute.class);
        xstream.useAttributeFor("Tipo", Attribute.class);
        xstream.useAttributeFor("TipoAlteracao", Attribute.class);
        xstream.useAttributeFor("TipoCreditoAdicional", Attribute.class);
        xstream.useAttributeFor("TipoOcorrencia", Attribute.class);
        xstream.aliasField("gen:NumeroAcao", AcaoGoverno_.class, "NumeroAcao");
        xstream.aliasField("gen:TipoAcao", AcaoGoverno_.class, "TipoAcao");
        xstream.addImplicitCollection(ProgramaContinuadoAnual_.class, "IndicadorAnual");
        xstream.addImplicitCollection(ProgramaNaoContinuado_.class, "IndicadorAnual");
        xstream.addImplicitCollection(ProgramaContinuadoAnual_.class, "Acoes");
        xstream.addImplicitCollection(ProgramaNaoContinuado_.class, "Acoes");
        xstream.addImplicitCollection(QuadroAnexo18_.class,
                "DemonstrativoAltOrcam");
        // Updated documents use LOAAtualizada as root and rename the content list to
        // LOAConteudoAtualizado; initial ones use LOAInicial.
        if (atualizado) {
            xstream.alias("LOAAtualizada", LOA_.class);
            xstream.aliasField("LOAConteudoAtualizado", LOA_.class, "LOAConteudo");
        } else {
            xstream.alias("LOAInicial", LOA_.class);
        }
        // The underscore field names become the prefixed namespace and schema attribute names in
        // the output.
        xstream.aliasAttribute("xmlns:aux", "xmlns_aux");
        xstream.aliasAttribute("xmlns:gen", "xmlns_gen");
        xstream.aliasAttribute("xmlns:xsi", "xmlns_xsi");
        xstream.aliasAttribute("xsi:schemaLocation", "xsi_schemaLocation");
        xstream.registerConverter(new AttributeConverter());
    }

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
        return "LOA inicial (ver. 2013A)";
    }

    /**
     * Returns the sorted entries of the last normal export, or null if none has run.
     */
    public List getEntradas() {
        return entradas;
    }

    public void setEntradas(List entradas) {
        this.entradas = entradas;
    }
}
