/*
 * Builds the annual budget law (LOA) export in the SYRIRIA layout and writes it as an ISO-8859-1
 * XML file, in initial or updated form or as a negative declaration. exportar drives the whole
 * run. It resets the running totals, fills the descriptor, finds the PPA covering Global.exercicio
 * and builds the where_* SQL fragments that filter law-bound rows. exportarProgramas then reads
 * programmes and their indicators, keys each kept programme by code plus entity, and passes that
 * map to exportarAcaoDoProgramaLOA, which attaches the actions and sums their costs. The summary
 * is filled from the counters both methods update, the updated form adds the Anexo 18 table, and
 * the sorted content is serialized through prepararXStream before the inherited transaction
 * commits.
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

public class ExportarLOA extends ExportarSyririaAbstrato {

    /**
     * Identifier of the PPA whose four years include Global.exercicio. exportar sets it and every
     * later query uses it, so it must be set before exportarProgramas runs.
     */
    private int id_ppa;
    private Acesso acesso;
    private XStream xstream;
    /**
     * Sorted content list of the last non-negative export, exposed through getEntradas. Exporting
     * a negative declaration leaves it unchanged.
     */
    private List entradas;
    /**
     * Selects the updated form over the initial one: LOAAtualizada root, month in the descriptor,
     * a law-date window and the Anexo 18 table.
     */
    private boolean atualizado;
    private boolean declaracaoNegativa;
    /**
     * SQL fragments built in exportar and appended right after the ID_PPA condition of the
     * programme, action and indicator queries. Each starts with "and", so it has to follow an
     * existing WHERE condition.
     */
    private String where_programa = "";
    private String where_acao = "";
    private String where_indicador = "";
    /**
     * Running totals for SumarioLOA. exportar resets them and only exportarProgramas and
     * exportarAcaoDoProgramaLOA increase them, so exportarSumarioLOA must run after both.
     */
    private int quantidadeProgramas;
    private double despesaTotalProgramas;
    private double despesaTotalAcoes;

    /**
     * Stores the choices only; nothing is queried until exportar runs.
     */
    public ExportarLOA(Acesso acesso, boolean atualizado, boolean declaracaoNegativa) {
        this.acesso = acesso;
        this.atualizado = atualizado;
        this.declaracaoNegativa = declaracaoNegativa;
    }

    /**
     * Copies the counters gathered during the programme and action export into the summary. With a
     * negative declaration the summary is null, which is why exportar calls this only on the other
     * branch.
     */
    private void exportarSumarioLOA(LOA_ loa) {
        loa.getSumarioLOA().setQuantidadeProgramas(quantidadeProgramas);
        loa.getSumarioLOA().setDespesaTotalAcoes(despesaTotalAcoes);
        loa.getSumarioLOA().setDespesaTotalProgramas(despesaTotalProgramas);
    }

    /**
     * Attaches each action row to the programme already built for the same programme code and
     * budget entity, merges duplicate actions and adds every accepted cost into despesaTotalAcoes.
     * mapProg must hold only programmes that survived exportarProgramas; rows for any other
     * programme/entity pair are dropped without a log entry.
     */
    private void exportarAcaoDoProgramaLOA(Map<String, ProgramaInterface> mapProg) {
        //verificar em qual dos 4 anos do PPA o exercicio em curso se encaixa
        String sql = "SELECT ANO1, ANO2, ANO3, ANO4 FROM PPA WHERE ID_PPA = " + id_ppa;
        Vector<Object[]> v = acesso.getMatrizPura(sql);
        // Takes the first PPA row. The year position found here selects which yearly columns the
        // loop reads.
        Object[] l = v.get(0);
        int anoidx = -1;

        // Example: when exercicio equals ANO3, anoidx becomes 2, so the loop reads PREV_ANO3 at
        // l[7] and sum(META_ANO3) at l[11].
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

        // Result columns by index: 0 programme, 1 project, 2 organ, 3 UO, 4 UE, 5-8 PREV_ANO1-4,
        // 9-12 summed META_ANO1-4, 13 function, 14 subfunction. Grouping by all other selected
        // columns sums META per distinct combination of them.
        sql = "SELECT PROG.ID_PROGRAMA, PROJ.ID_PROJETO, O.ID_TRIBUNAL AS ORGAO, UO.ID_TRIBUNAL AS UO,\n"
                + "UE.ID_TRIBUNAL AS UE, A.PREV_ANO1, A.PREV_ANO2, A.PREV_ANO3, A.PREV_ANO4, sum(A.META_ANO1), sum(A.META_ANO2), sum(A.META_ANO3), sum(A.META_ANO4), F.ID_FUNCAO AS FUNCAO,\n"
                + "SF.ID_FUNCAO AS SUBFUNCAO FROM PPA_ACAO A\n"
                + "INNER JOIN PPA_PROJETO PROJ ON PROJ.ID_PROJETO = A.ID_PROJETO AND PROJ.ID_PPA = A.ID_PPA AND PROJ.ID_ORGAO = A.ID_ORGAO\n"
                + "INNER JOIN PPA_META M ON M.ID_META = A.ID_META\n"
                + "INNER JOIN PPA_PROGRAMA PROG ON PROG.ID_PROGRAMA = M.ID_PROGRAMA AND PROG.ID_PPA = M.ID_PPA AND PROG.ID_REGFUNCAO = M.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = PROG.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "INNER JOIN PPA_UNIDADE UE ON UE.ID_UNIDADE = A.ID_UNIDADE AND UE.ID_PPA = A.ID_PPA\n"
                + "INNER JOIN PPA_UNIDADE UO ON UO.ID_UNIDADE = UE.ID_PARENTE AND UO.ID_PPA = UE.ID_PPA AND UO.ID_ORGAO = UE.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON UO.ID_ORGAO = O.ID_ORGAO\n"
                + "WHERE (A.INATIVO IS NULL OR A.INATIVO = 'N') AND (M.INATIVO IS NULL OR M.INATIVO = 'N') AND A.ID_PPA = "
                + id_ppa
                + where_acao
                + "\nGROUP BY PROG.ID_PROGRAMA, PROJ.ID_PROJETO, O.ID_TRIBUNAL, UO.ID_TRIBUNAL, UE.ID_TRIBUNAL, A.PREV_ANO1, A.PREV_ANO2, A.PREV_ANO3, A.PREV_ANO4, F.ID_FUNCAO, SF.ID_FUNCAO";
        System.out.println(sql);
        v = acesso.getMatrizPura(sql);
        log.setAndamento("Exportando " + v.size() + " dados da(s) ação(ões)...");

        /**
         * Mapeia as ações já adicionadas a cada programa, evitando que ações
         * duplicadas sejam gravadas para o mesmo programa. Havendo duplicidade,
         * a meta física e o custo financeiro são somados na ação já existente.
         */
        Map<String, AcaoDoProgramaLOA_> mapaDadosAcao = new HashMap<String, AcaoDoProgramaLOA_>(v.size());

        for (int i = 0; i < v.size(); i++) {
            l = v.get(i);
            // The entity codes are set before the lookup because the map key is the programme code
            // followed by the entity's getId().
            AcaoDoProgramaLOA_ acaoLOA = new AcaoDoProgramaLOA_();
            String codPrograma = Util.extrairStr(l[0]);
            acaoLOA.getEntidadeOrcamentaria().setOrgao(Util.extrairInteiro(l[2]));
            acaoLOA.getEntidadeOrcamentaria().setUO(Util.extrairInteiro(l[3]));
            acaoLOA.getEntidadeOrcamentaria().setUE(Util.extrairInteiro(l[4]));
            ProgramaInterface prog = mapProg.get(codPrograma + acaoLOA.getEntidadeOrcamentaria().getId());
            if (prog != null) {
                // The project id, with its dots removed, becomes the numeric action code.
                acaoLOA.setCodigoAcao(Util.extrairInteiro(Util.desmascarar(".", l[1].toString().trim())));
                acaoLOA.setFuncaoGoverno(Util.extrairStr(l[13]));
                acaoLOA.setSubfuncaoGoverno(Util.extrairStr(l[14]));
                AcaoDoProgramaLOA_ acaoLOAExistente;
                try {
                    // The duplicate key is the action's getId() followed by the programme code, so
                    // the same action under two programmes stays separate.
                    acaoLOAExistente = mapaDadosAcao.get(acaoLOA.getId() + codPrograma);
                    // The physical quantity comes from the year's PREV column and is parsed as a
                    // Brazilian-format number; a parse failure goes to the catch.
                    double meta = Util.parseBrStrToDouble(String.valueOf(l[5 + anoidx]));
                    // Adding 0.005 before truncating to two places rounds half up: 10.456 becomes
                    // 10.461 and is kept as 10.46, while 10.454 stays 10.45.
                    double valor = Util.truncarValor(Util.extrairDouble(l[9 + anoidx]) + 0.005, 2);

                    // The first occurrence keeps its own values. Later rows with the same key add
                    // their meta and cost into that first object instead of creating a new one.
                    if (acaoLOAExistente == null) {
                        acaoLOA.getMFCFAno().setQuantidadeMetaFisica(meta);
                        acaoLOA.getMFCFAno().setValorCustoFinanceiro(valor);
                        mapaDadosAcao.put(acaoLOA.getId() + codPrograma, acaoLOA);
                    } else {
                        acaoLOAExistente.getMFCFAno().setValorCustoFinanceiro(acaoLOAExistente.getMFCFAno().getValorCustoFinanceiro() + valor);
                        acaoLOAExistente.getMFCFAno().setQuantidadeMetaFisica(acaoLOAExistente.getMFCFAno().getQuantidadeMetaFisica() + meta);
                    }
                    // Merged duplicates are counted too, so the total equals the sum of every
                    // accepted action cost.
                    despesaTotalAcoes += valor;
                } catch (Exception e) {
                    // The row is skipped entirely, so an action whose values cannot be parsed is
                    // neither stored nor added to its programme.
                    log.addLogItem("LOA", "Valor(es) da(s) meta(s) física(s) inválido(s)", "Programa: " + l[0], TipoItemLog.Critico);
                    continue;
                }

                // Only a newly created action is added to the programme; merged rows already live
                // inside the object added earlier.
                if (acaoLOAExistente == null) {
                    prog.getAcoes().add(acaoLOA);
                }
            }
        }
    }

    /**
     * Reads one row per programme and entity for the PPA, decides the programme kind, and drops
     * duplicates and programmes without actions or indicators. The rest go into entradas and
     * update quantidadeProgramas and despesaTotalProgramas. Actions are exported last, because
     * mapProg is only complete at that point.
     */
    private void exportarProgramas(List entradas) {
        String sql = "select ANO1, ANO2, ANO3, ANO4 from PPA where ID_PPA = " + id_ppa;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        String ano = String.valueOf(Global.exercicio);
        Map<String, ProgramaInterface> mapProg = new HashMap<String, ProgramaInterface>();
        int anoidx = -1;

        // Same year lookup as in the action export, here comparing the exercise as text with each
        // ANO column.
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

        // Columns: 0 programme, 1 UE, 2 UO, 3 organ, 4-7 summed META_ANO1-4 of its actions. There
        // is one row per programme and entity combination.
        sql = "SELECT P.ID_PROGRAMA, U.ID_TRIBUNAL AS UE, UO.ID_TRIBUNAL AS UO, O.ID_TRIBUNAL AS ORGAO, SUM(A.META_ANO1), SUM(A.META_ANO2), SUM(A.META_ANO3), SUM(A.META_ANO4) FROM PPA_PROGRAMA P\n"
                + "LEFT JOIN PPA_META M ON M.ID_PPA = P.ID_PPA AND M.ID_PROGRAMA = P.ID_PROGRAMA AND P.ID_REGFUNCAO = M.ID_REGFUNCAO\n"
                + "LEFT JOIN PPA_ACAO A ON A.ID_META = M.ID_META\n"
                + "INNER JOIN PPA_UNIDADE U ON U.ID_UNIDADE = A.ID_UNIDADE AND U.ID_PPA = A.ID_PPA\n"
                + "INNER JOIN PPA_UNIDADE UO ON UO.ID_UNIDADE = U.ID_PARENTE AND UO.ID_PPA = U.ID_PPA and U.ID_ORGAO = UO.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_ORGAO O ON UO.ID_ORGAO = O.ID_ORGAO\n"
                + "WHERE (A.INATIVO IS NULL OR A.INATIVO = 'N') AND (M.INATIVO IS NULL OR M.INATIVO = 'N') AND P.ID_PPA = " + id_ppa + where_programa + "\nGROUP BY 1, 2, 3, 4";
        Vector vProg = acesso.getMatrizPura(sql);
        log.setAndamento("Exportando " + vProg.size() + " programa(s)...");
        //Caso o mesmo programa venha em diferentes unidades orçamentarias, o código do programa irá se repetir
        Set<String> programasExportado = new HashSet<String>();

        for (int i = 0; i < vProg.size(); i++) {
            Object[] l = (Object[]) vProg.get(i);
            int count = 0;
            // Counts the years with a nonzero summed value. 500, 0, 0, 0 gives 1 and a
            // non-continued programme; 500, 600, 0, 0 gives 2 and a continued annual one.
            for (int j = 4; j < 8; j++) {
                if (Util.extrairDouble(l[j]) != 0) {
                    count++;
                }
            }
            ProgramaAnualInterface p;

            if (count <= 1) {
                p = new ProgramaNaoContinuado_();
            } else {
                p = new ProgramaContinuadoAnual_();
            }

            p.setCodigoPrograma(Util.extrairStr(l[0]));

            // The first row of a code wins. The code is recorded before the action and indicator
            // checks, so a later row with the same code is rejected even if the first one is
            // dropped below.
            if (programasExportado.contains(p.getCodigoPrograma())) {
                log.addLogItem("LOA", "Programa duplicado. Unidades diferentes não podem compartilhar o mesmo código de programa.", "Programa: " + l[0], TipoItemLog.Atencao);
                continue;
            } else {
                programasExportado.add(p.getCodigoPrograma());
            }

            // Counts the actions for the programme code; a count of zero means the programme is
            // logged and skipped.
            String sqlTipo = "SELECT count(1) \n"
                    + "FROM PPA_PROGRAMA P\n"
                    + "INNER JOIN PPA_META M ON M.ID_PPA = P.ID_PPA AND M.ID_PROGRAMA = P.ID_PROGRAMA AND P.ID_REGFUNCAO = M.ID_REGFUNCAO\n"
                    + "INNER JOIN PPA_ACAO A ON A.ID_META = M.ID_META\n"
                    + "WHERE P.ID_PROGRAMA = " + Util.quotarStr(Util.extrairStr(l[0]));
            Vector v2 = acesso.getMatrizPura(sqlTipo);
            Object obj[] = (Object[]) v2.get(0);
            if (Util.extrairInteiro(obj[0]) == 0) {
                log.addLogItem("PPA", "Programa sem ação! ", "Programa: " + l[0], TipoItemLog.Normal);
                continue;
            }

            p.getEntidadeOrcamentaria().setUE(Util.extrairInteiro(l[1]));
            p.getEntidadeOrcamentaria().setUO(Util.extrairInteiro(l[2]));
            p.getEntidadeOrcamentaria().setOrgao(Util.extrairInteiro(l[3]));
            // The annual cost is the summed value for the exercise year, e.g. l[6] when anoidx is
            // 2.
            p.setCustoAnualPrograma(Util.extrairDouble(l[4 + anoidx]));

            // Zero tribunal codes are only warnings; the programme is still exported with them.
            if (p.getEntidadeOrcamentaria().getOrgao() == 0) {
                log.addLogItem("LOA", "Órgão do programa com código do tribunal zero.", "Programa: " + l[0], TipoItemLog.Atencao);
            }
            if (p.getEntidadeOrcamentaria().getUE() == 0) {
                log.addLogItem("LOA", "Unidade Executora do programa com código do tribunal zero.", "Programa: " + l[0], TipoItemLog.Atencao);
            }
            if (p.getEntidadeOrcamentaria().getUO() == 0) {
                log.addLogItem("LOA", "Unidade Orçamentária do programa com código do tribunal zero.", "Programa: " + l[0], TipoItemLog.Atencao);
            }
            // Selects indicators of active metas of this programme in the PPA whose organ matches
            // the programme's, restricted by where_indicador and ordered by indicator id. Columns:
            // 0 name, 1 unit, 2-3 RECENTE/FUTURO, 4-7 PREV_ANO1-4, 8 indicator id.
            sql = "SELECT distinct I.NOME, I.UND_MEDIDA, I.RECENTE, I.FUTURO, I.PREV_ANO1, I.PREV_ANO2, I.PREV_ANO3, I.PREV_ANO4, I.ID_INDICADOR\n"
                    + "FROM PPA_META M\n"
                    + "INNER JOIN PPA_INDICADOR I on I.ID_META = M.ID_META\n"
                    + "LEFT JOIN PPA_ACAO A ON A.ID_META = M.ID_META\n"
                    + "INNER JOIN PPA_UNIDADE U ON U.ID_UNIDADE = A.ID_UNIDADE AND U.ID_PPA = A.ID_PPA\n"
                    + "INNER JOIN PPA_UNIDADE UO ON UO.ID_UNIDADE = U.ID_PARENTE AND UO.ID_PPA = U.ID_PPA and UO.ID_ORGAO = U.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_ORGAO O ON UO.ID_ORGAO = O.ID_ORGAO\n"
                    + "WHERE (A.INATIVO IS NULL OR A.INATIVO = 'N') AND (M.INATIVO IS NULL OR M.INATIVO = 'N') AND M.ID_META in (select ID_META from PPA_META where ID_PPA = " + id_ppa
                    + " and ID_PROGRAMA = " + Util.quotarStr(p.getCodigoPrograma())
                    + ")  and O.ID_TRIBUNAL = " + p.getEntidadeOrcamentaria().getOrgao()
                    + where_indicador
                    + "\norder by I.ID_INDICADOR";

            Vector vIndic = acesso.getMatrizPura(sql);

            // Names already used in this programme; consulted only for exercises up to 2013.
            Set<String> setNomes = new HashSet<String>();

            for (int j = 0; j < vIndic.size(); j++) {
                Object k[] = (Object[]) vIndic.get(j);
                IndicadorAnual_ indicador = new IndicadorAnual_();
                // Up to 2013 an indicator is identified by name, and a repeated name is dropped as
                // critical. Later exercises identify it by its numeric id instead.
                if(Global.exercicio <=2013) {
                    indicador.setNomeIndicador(Util.extrairStr(k[0]));
                    if (setNomes.contains(indicador.getNomeIndicador())) {
                        log.addLogItem("PPA", "Indicador com mesmo nome: " + indicador.getNomeIndicador(), "Programa: " + l[0], TipoItemLog.Critico);
                        continue;
                    } else {
                        setNomes.add(indicador.getNomeIndicador());
                    }
                }else {
                    indicador.setCodigoIndicador(Util.extrairInteiro(k[8]));
                }
                try {
                    // The recent index reads the previous year's column, or the same column in the
                    // first PPA year. With anoidx 2 the future index reads k[6] and the recent one
                    // k[5]; with anoidx 0 both read k[4].
                    int ano_anterior = 0;
                    if (anoidx > 0) {
                        ano_anterior = anoidx - 1;
                    }
                    // R$ and % are stripped and the Brazilian number is converted before parsing;
                    // a failing value goes to the catch.
                    indicador.setIndiceFuturo(Util.tentarExtrairDouble(Util.brToJavaFloat(Util.desmascarar("R$%", Util.extrairStr(k[4 + anoidx])))));
                    indicador.setIndiceRecente(Util.tentarExtrairDouble(Util.brToJavaFloat(Util.desmascarar("R$%", Util.extrairStr(k[4 + ano_anterior])))));
                } catch (NumberFormatException ex) {
                    // Both indices fall back to zero together, even when only one was malformed,
                    // and the indicator is still kept.
                    indicador.setIndiceFuturo(0.0);
                    indicador.setIndiceRecente(0.0);
                    log.addLogItem("LOA", "O programa " + l[0] + " possui índices não numéricos.", TipoItemLog.Atencao);
                }
                
                String unidadeMedida = Util.extrairStr(k[1]);
                // An indicator without a unit of measure is dropped and logged as critical.
                if (unidadeMedida.length() == 0) {
                    log.addLogItem("LOA", "Indicador sem unidade de medida.", "Programa: " + l[0], TipoItemLog.Critico);
                    continue;
                } else {
                    indicador.setUnidadeMedida(unidadeMedida);
                    p.getIndicadorAnual().add(indicador);
                }
            }

            // A programme left with no indicators is skipped and never enters mapProg, so its
            // actions are not exported either.
            if (p.getIndicadorAnual().isEmpty()) {
                log.addLogItem("LOA", "Programa sem indicadores: " + l[0] + ". Item ignorado.", TipoItemLog.Atencao);
                continue;
            } else {
                entradas.add(p);
                // This key matches the one exportarAcaoDoProgramaLOA builds from each action row.
                mapProg.put(p.getCodigoPrograma() + p.getEntidadeOrcamentaria().getId(), p);
                quantidadeProgramas++;
                despesaTotalProgramas += p.getCustoAnualPrograma();
            }
        }
        exportarAcaoDoProgramaLOA(mapProg);
    }

    /**
     * Builds the Anexo 18 table from RptCreditoPercentual. Each report row becomes one
     * DemonstrativoAltOrcam_, and its six value columns are also summed into the table totals.
     * Called only for the updated LOA.
     */
    private QuadroAnexo18_ exportarQuadroAnexo18() {

        // mes is the inherited export month. The report's parameters supply the authorized
        // supplementation percentage and the expected revenue as Brazilian-format strings.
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

        for (RptCreditoPercentual.Tabela creditoPercentual : (ArrayList<RptCreditoPercentual.Tabela>) p.getRelatorio()) {
            DemonstrativoAltOrcam_ demonstrativoAltOrcam = new DemonstrativoAltOrcam_();
            // Values 4-6 of the report row feed the special-credit columns (anulação, excesso,
            // superávit); values 1-3 below feed the supplementation columns in the same order.
            demonstrativoAltOrcam.setEspecialAnulacao(creditoPercentual.getValor4());
            totalEspecialAnulacao += creditoPercentual.getValor4();
            demonstrativoAltOrcam.setEspecialExcesso(creditoPercentual.getValor5());
            totalEspecialExcesso += creditoPercentual.getValor5();
            demonstrativoAltOrcam.setEspecialSuperavit(creditoPercentual.getValor6());
            totalEspecialSuperavit += creditoPercentual.getValor6();
            demonstrativoAltOrcam.setFinalidade(creditoPercentual.getObservacao());
            LegislacaoMunicipal_ legislacaoMunicipal = new LegislacaoMunicipal_();

            // Ids of at most eight characters get the mask with four leading positions, longer
            // ones the mask with five; both end with four positions after the slash.
            if (creditoPercentual.getId_lei().length() <= 8) {
                legislacaoMunicipal.Numero = (Util.mascarar("####/####", creditoPercentual.getId_lei()));
            } else {
                legislacaoMunicipal.Numero = (Util.mascarar("#####/####", creditoPercentual.getId_lei()));
            }

            // The number must be 1 to 20 letters or digits, a slash and four digits. A mismatch is
            // logged as critical, but the row is still exported.
            if (!Util.gramaticaConfere("[A-Za-z0-9]{1,20}/[0-9]{4}", legislacaoMunicipal.Numero)) {
                log.addLogItem("LOA", "Número da legislação inválido.", "Legislação: " + legislacaoMunicipal.Numero, TipoItemLog.Critico);
            }

            legislacaoMunicipal.setTipo(3);
            demonstrativoAltOrcam.setLegislacao(legislacaoMunicipal);
            demonstrativoAltOrcam.setSuplementacaoAnulacao(creditoPercentual.getValor1());
            totalSuplementacaoAnulacao += creditoPercentual.getValor1();
            demonstrativoAltOrcam.setSuplementacaoExcesso(creditoPercentual.getValor2());
            totalSuplementacaoExcesso += creditoPercentual.getValor2();
            demonstrativoAltOrcam.setSuplementacaoSuperavit(creditoPercentual.getValor3());
            totalSuplementacaoSuperavit += creditoPercentual.getValor3();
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

    /**
     * Runs the whole export on one LOA_ object, and the order matters. id_ppa and the where_*
     * fragments must exist before exportarProgramas, and the counters it fills must exist before
     * exportarSumarioLOA. Any exception inside the try, including a failed write, is rethrown as a
     * RuntimeException before the commit.
     */
    @Override
    public void exportar() {
        // Reset so that a second call on the same instance does not add to the previous totals.
        quantidadeProgramas = 0;
        despesaTotalProgramas = 0;
        despesaTotalAcoes = 0;
        xstream = new XStream();
        prepararXStream(xstream, atualizado);
        LOA_ loa = new LOA_(Global.exercicio, atualizado);
        loa.getDescritor().AnoExercicio = Global.exercicio;
        loa.getDescritor().DataCriacaoXML = (Util.parseDateToXML(new Date()));
        String sql = "SELECT ID_TRIBUNAL, ID_SIAFI FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        Vector v = acesso.getMatrizPura(sql);
        // The current organ must exist in CONTABIL_ORGAO; its tribunal code and SIAFI code fill
        // the descriptor's entity and municipality.
        Object l[] = (Object[]) v.get(0);
        loa.getDescritor().Entidade = (Util.extrairInteiro(l[0]));
        loa.getDescritor().Municipio = (Util.extrairInteiro(l[1]));
        loa.getDescritor().TipoDocumento = (atualizado ? "PLAN-LOA-ATUALIZADA" : "PLAN-LOA-INICIAL");

        if (atualizado) {
            loa.getDescritor().MesExercicio = mes;
        }

        v = null;

        // The first PPA with any year equal to the exercise is used. If no row is found, the
        // failure is caught and the user is pointed to the PPA registration.
        sql = "SELECT ID_PPA FROM PPA WHERE ANO1 = " + Global.exercicio + " OR ANO2 = " + Global.exercicio + " OR ANO3 = " + Global.exercicio + " OR ANO4 = " + Global.exercicio;
        try {
            id_ppa = Util.extrairInteiro(acesso.getMatrizPura(sql).get(0)[0]);
        } catch (Exception e) {
            Util.erro("Verifique o cadastro do PPA relativo ao exercício atual.", e.getMessage());
        }

        String where_mes = ""; //na LOA atualizada, a lei tem que estar em vigor até o final do quadrimestre do mês em questão

        // Sets the law-date window for the updated LOA: months 1-4 accept laws in force up to
        // April, 5-8 up to August, later months up to December, plus any law in force in an
        // earlier year. Example: mes 6 gives month <= 8 of the exercise. Each variant ends with
        // one extra ")" that closes the enclosing subquery; the initial LOA uses only that ")",
        // adding no date condition.
        if (mes <= 4 && atualizado) {
            where_mes = "\nand ((extract(month from L.DT_VIGOR) <= 4 and extract(year from L.DT_VIGOR) = " + Global.exercicio + ") or extract(year from L.DT_VIGOR) < " + Global.exercicio + "))";
        } else if (mes > 4 && mes <= 8 && atualizado) {
            where_mes = "\nand ((extract(month from L.DT_VIGOR) <= 8 and extract(year from L.DT_VIGOR) = " + Global.exercicio + ") or extract(year from L.DT_VIGOR) < " + Global.exercicio + "))";
        } else if (mes > 4 && mes <= 12 && atualizado) {
            where_mes = "\nand ((extract(month from L.DT_VIGOR) <= 12 and extract(year from L.DT_VIGOR) = " + Global.exercicio + ") or extract(year from L.DT_VIGOR) < " + Global.exercicio + "))";
        } else {
            where_mes = ")";
        }

        // A meta tied to a law passes only if some active meta of the same unit, function,
        // programme and PPA is tied to a law inside the window. Metas without a law always pass.
        where_programa = "\nand (M.ID_LEI IS NULL OR M.ID_REGFUNCAO = (select max(P.ID_REGFUNCAO) from PPA_META P \n"
                + "inner join PPA_LEI L on L.ID_LEI = P.ID_LEI \n"
                + "where P.ID_UNIDADE = M.ID_UNIDADE and P.ID_REGFUNCAO = M.ID_REGFUNCAO and (p.INATIVO IS NULL OR p.INATIVO = 'N') and \n"
                + "P.ID_PROGRAMA = M.ID_PROGRAMA and P.ID_PPA = M.ID_PPA " + where_mes
                + ")\n"
                + "and (M.ID_LEI IS NULL OR M.ID_PROGRAMA = (select max(P.ID_PROGRAMA) from PPA_META P \n"
                + "inner join PPA_LEI L on L.ID_LEI = P.ID_LEI\n"
                + "where P.ID_UNIDADE = M.ID_UNIDADE and P.ID_REGFUNCAO = M.ID_REGFUNCAO and (p.INATIVO IS NULL OR p.INATIVO = 'N') and \n"
                + "P.ID_PROGRAMA = M.ID_PROGRAMA and P.ID_PPA = M.ID_PPA " + where_mes
                + ")";

        // A law-bound action passes only if it has the highest ID_ACAO among active actions of the
        // same project, indicator, unit and programme whose law falls inside the window. This way
        // only the newest version of each action is exported.
        where_acao = "\nand (A.ID_LEI IS NULL OR A.ID_ACAO = (select max(P.ID_ACAO) from PPA_ACAO P \n"
                + "inner join PPA_LEI L on L.ID_LEI = P.ID_LEI\n"
                + "inner join PPA_META MM on MM.ID_META = P.ID_META\n"
                + "where P.ID_PROJETO = A.ID_PROJETO and P.ID_PPA = A.ID_PPA and p.ID_INDICADOR = a.ID_INDICADOR \n"
                + "and (p.INATIVO IS NULL OR p.INATIVO = 'N') and  (mm.INATIVO IS NULL OR mm.INATIVO = 'N')\n"
                + "and MM.ID_REGFUNCAO = M.ID_REGFUNCAO and MM.ID_PROGRAMA = M.ID_PROGRAMA and P.ID_UNIDADE = A.ID_UNIDADE " + where_mes
                + ")";

        // A law-bound indicator passes only when its law is the highest ID_LEI inside the window
        // for that indicator.
        where_indicador = "\nand (I.ID_LEI IS NULL OR I.ID_LEI = (select max(PI.ID_LEI) from PPA_INDICADOR PI \n"
                + "inner join PPA_LEI L on L.ID_LEI = PI.ID_LEI\n"
                + "where PI.ID_INDICADOR = I.ID_INDICADOR " + where_mes
                + ")";

        try {
            // A negative declaration writes the text and removes the legislation, summary and
            // content sections, so none of the queries below run.
            if (declaracaoNegativa) {
                loa.setDeclaracaoNegativa(("Nenhum dado a declarar"));
                loa.setLegislacao(null);
                loa.setSumarioLOA(null);
                loa.setLOAConteudo(null);
            } else {

                sql = "SELECT NUMERO_LEGISLACAO, DATA_PUBLICACAO, DATA_VIGENCIA, MODALIDADE,  TIPO_LEGISLACAO FROM PPA WHERE ID_PPA = " + id_ppa;
                v = acesso.getMatrizPura(sql);
                l = (Object[]) v.get(0);

                loa.getLegislacao().Numero = (Util.extrairStr(l[0]));

                if (!Util.gramaticaConfere("[A-Za-z0-9]{1,20}/[0-9]{4}", loa.getLegislacao().Numero)) {
                    log.addLogItem("LOA", "Número da legislação inválido.", "Legislação: " + loa.getLegislacao().Numero, TipoItemLog.Critico);
                }

                // An empty TIPO_LEGISLACAO is logged as critical and leaves the type unset;
                // otherwise its first character becomes the type.
                if ((Util.extrairStr(l[4])).equals("")) {
                    log.addLogItem("LOA", "Nenhum tipo de legislação foi selecionado no LOA.", TipoItemLog.Critico);
                } else {
                    loa.getLegislacao().setTipo((Util.extrairStr(l[4])).charAt(0));
                }

                List entradas = loa.getLOAConteudo();
                loa.setLOAConteudo(entradas);

                // Programmes are collected in a separate list and then appended to the existing
                // content.
                List<ProgramaInterface> programas = new LinkedList<ProgramaInterface>();
                exportarProgramas(programas);
                entradas.addAll(programas);
                exportarSumarioLOA(loa);

                if (atualizado) {
                    // Added before sorting, so its getOrdem decides where it appears among the
                    // programmes.
                    entradas.add(exportarQuadroAnexo18());
                }
                // Every entry must implement CadastroSyririaOrdenado or the cast throws. Entries
                // are written in ascending getOrdem.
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
            // The aliases are registered again on the same instance before serializing.
            prepararXStream(xstream, atualizado);
            xml = xstream.toXML(loa);
            // Every U+0081 character is removed from the serialized text before encoding.
            xml = xml.replaceAll("\\x81", "");
            // The declared encoding matches the getBytes charset below. String.getBytes writes
            // characters outside ISO-8859-1 as '?'.
            xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + xml;

            try {
                FileOutputStream fos = new FileOutputStream(caminho);
                byte[] xmlbytes = xml.getBytes("ISO-8859-1");
                try {
                    fos.write(xmlbytes);
                } finally {
                    // Closed in finally so the stream is released even if write fails.
                    fos.close();
                }
            } catch (FileNotFoundException ex) {
                // A FileNotFoundException from opening caminho goes to Util.erro rather than to
                // the outer catch.
                Util.erro("Falha ao salvar XML.", ex);
            }
            // transacao is inherited; it commits only after the file has been written.
            transacao.commit();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Registers the element names and the gen:/aux: prefixed fields of the SYRIRIA layout. The root
     * element is LOAAtualizada or LOAInicial depending on atualizado, and only the updated form
     * renames LOAConteudo.
     */
    public static void prepararXStream(XStream xstream, boolean atualizado) {
        // The gen: and aux: names below are element names only; the namespace declarations come
        // from the xmlns_* attributes aliased at the end.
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

        // Fields of type Attribute with these names are written as XML attributes instead of child
        // elements.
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

        // Implicit collections write each list item directly under the programme or table, with no
        // wrapping element for the list.
        xstream.addImplicitCollection(ProgramaContinuadoAnual_.class, "IndicadorAnual");
        xstream.addImplicitCollection(ProgramaNaoContinuado_.class, "IndicadorAnual");

        xstream.addImplicitCollection(ProgramaContinuadoAnual_.class, "Acoes");
        xstream.addImplicitCollection(ProgramaNaoContinuado_.class, "Acoes");

        xstream.addImplicitCollection(QuadroAnexo18_.class, "DemonstrativoAltOrcam");

        // The root name and the LOAConteudo rename depend on atualizado; the initial form keeps
        // the field name LOAConteudo.
        if (atualizado) {
            xstream.alias("LOAAtualizada", LOA_.class);
            xstream.aliasField("LOAConteudoAtualizado", LOA_.class, "LOAConteudo");
        } else {
            xstream.alias("LOAInicial", LOA_.class);
        }

        // Java field names cannot contain a colon, so these lines map the underscore fields to
        // prefixed attribute names.
        xstream.aliasAttribute("xmlns:aux", "xmlns_aux");
        xstream.aliasAttribute("xmlns:gen", "xmlns_gen");
        xstream.aliasAttribute("xmlns:xsi", "xmlns_xsi");
        xstream.aliasAttribute("xsi:schemaLocation", "xsi_schemaLocation");

        xstream.registerConverter(new AttributeConverter());
    }

    /**
     * This exporter offers no validation, no report and no month selection; all three capability
     * checks return false.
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

    /**
     * Fixed label, returned for both the initial and the updated form.
     */
    @Override
    public String getDescricao() {
        return "LOA inicial (ver. 2013A)";
    }

    /**
     * Null until a non-negative export has run. After that it holds the sorted content list,
     * including the programmes and, in the updated form, the Anexo 18 table.
     */
    public List getEntradas() {
        return entradas;
    }

    public void setEntradas(List entradas) {
        this.entradas = entradas;
    }
}
