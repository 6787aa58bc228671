/*
 * Builds the PPA XML for the Syriria export from database rows and writes it to the configured
 * path, then commits the transaction. exportar drives the whole run: it resets the running totals,
 * reads the entity codes and the PPA id for Global.exercicio, and builds the shared WHERE
 * fragments. It then fills programs with their indicators and action data, adds revenue estimates
 * and copies the totals into the summary, then sorts and filters the entries and serializes them
 * with XStream. id_ppa and the where_* fields are instance state that the query methods read, so
 * exportar must set them before those methods run. The totals are accumulated by the query
 * methods, copied by exportarSumarioPPA and adjusted when programs are dropped.
 */
package syriria;

import syriria.ppl.xml.AcaoCadastro;
import syriria.ppl.xml.AcaoGoverno_;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.AttributeConverter;
import syriria.ppl.xml.Descritor_;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.LegislacaoMunicipal_;
import syriria.ppl.xml.Receita_;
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
 * Exportador do PPA para o Syriria.
 */
public class ExportarPPA_RioPardo extends ExportarSyririaAbstrato {
    
    /**
     * ID do PPA do exercício atual
     */
    private int id_ppa;
    /**
     * Database access used for every query in this class; supplied by the constructor and never
     * replaced.
     */
    private Acesso acesso;
    /**
     * Created anew on each exportar call and configured twice through prepararXStream, the second
     * time just before toXML.
     */
    private XStream xstream;
    /**
     * Sorted and filtered entry list left by the last non-negative exportar run; null until then,
     * and replaceable through setEntradas.
     */
    private List entradas;
    /**
     * Chooses the updated over the initial form: root element alias, TipoDocumento, MesExercicio
     * and the month limit applied to law-linked rows.
     */
    private boolean atualizado;
    /**
     * When true, exportar writes only the negative declaration text and nulls legislation, summary
     * and content instead of querying them.
     */
    private boolean declaracaoNegativa;
    /**
     * Each fragment starts with "\nand" and is appended after a query's existing WHERE conditions;
     * all stay empty until exportar builds them, so the query methods must not run before that.
     */
    private String where_programa = "", where_acao = "", where_indicador = "", where_fonte = ""; // clausulas WHERE
    /**
     * Incremented for each program added to the entries and decremented for each program later
     * dropped because of its remover flag.
     */
    private int quantidadeProgramas;
    /**
     * Reset in exportar and decremented once per action of a dropped program.
     */
    private int quantidadeDadosAcao;
    /**
     * Sum of the four yearly values of every revenue estimate whose getReceitaDeducao returns "1".
     */
    private double previsaoTotalReceitas;    
    /**
     * Sum of getCustoTotalPrograma over exported programs, reduced again for programs dropped
     * after sorting.
     */
    private double despesaTotalProgramas;
    /**
     * Sum of the rounded yearly costs of every action row that parses, including rows merged into
     * an earlier action; reduced for actions of dropped programs.
     */
    private double despesaTotalAcoes;
    
    /**
     * Only stores the access object and the two flags; no query runs until exportar.
     */
    public ExportarPPA_RioPardo(Acesso acesso, boolean atualizado, boolean declaracaoNegativa) {
        this.acesso = acesso;
        this.atualizado = atualizado;
        this.declaracaoNegativa = declaracaoNegativa;
    }
    
    /**
     * Reads one grouped row per program, attaches its indicators, adds programs that end up with
     * at least one indicator to entradas and the totals, then hands them to
     * exportarExecucaoAcaoPPA to attach action data.
     */
    private void exportarProgramaContinuado(List entradas) {
        
        // Holds only programs that were actually exported, keyed by program code, so actions can
        // be attached to the same objects that sit in entradas.
        Map<String, ProgramaContinuado_> mapProg = new HashMap<String, ProgramaContinuado_>();
        
        // VL_TOTAL wraps each yearly sum in coalesce so a year with no values counts as zero; the
        // inner join to ppa_indicador drops action rows whose indicator is missing, which also
        // drops rows where the left join found no action.
        String sql =
                "SELECT P.ID_PROGRAMA, U.ID_TRIBUNAL AS UE, UO.ID_TRIBUNAL AS UO, O.ID_TRIBUNAL AS ORGAO," +
                " (coalesce(SUM(A.META_ANO1), 0) + coalesce(SUM(A.META_ANO2), 0) + coalesce(SUM(A.META_ANO3), 0)" +
                " + coalesce(SUM(A.META_ANO4), 0)) AS VL_TOTAL, SUM(A.META_ANO1), SUM(A.META_ANO2), SUM(A.META_ANO3), SUM(A.META_ANO4)" +
                " FROM PPA_PROGRAMA P" +
                "\nLEFT JOIN PPA_META M ON M.ID_PPA = P.ID_PPA AND M.ID_PROGRAMA = P.ID_PROGRAMA AND P.ID_REGFUNCAO = M.ID_REGFUNCAO" +
                "\nLEFT JOIN PPA_ACAO A ON A.ID_META = M.ID_META" +
                "\nINNER JOIN PPA_UNIDADE U ON U.ID_UNIDADE = p.ID_UNIDADE AND U.ID_PPA = p.ID_PPA" +
                "\nINNER JOIN PPA_UNIDADE UO ON UO.ID_UNIDADE = U.ID_PARENTE AND UO.ID_PPA = U.ID_PPA AND U.ID_ORGAO = UO.ID_ORGAO" +
                "\nLEFT JOIN CONTABIL_ORGAO O ON UO.ID_ORGAO = O.ID_ORGAO" +
				"\ninner join ppa_indicador i on i.id_indicador = a.id_indicador" +
                "\nWHERE (A.INATIVO IS NULL OR A.INATIVO = 'N') AND (M.INATIVO IS NULL OR M.INATIVO = 'N') AND P.ID_PPA = " + id_ppa +
                where_programa +
                "\nGROUP BY 1, 2, 3, 4";
	    
        Vector vProg = acesso.getMatrizPura(sql); // [0] ID_PROGRAMA, [1] UE, [2] UO, [3] ORGAO, [4] VL_TOTAL, [5-8] SUM(META_ANO1..4)
        
        // Progress shows the raw row count, which can exceed the number finally exported because
        // of duplicates and programs without indicators.
        log.setAndamento("Exportando " + vProg.size() + " programa(s)...");
        
        // The query groups by program and three tribunal codes, so the same program code can come
        // back once per distinct unit combination.
        Set<String> programasExportado = new HashSet<String>();
        
        for (int i = 0; i < vProg.size(); i++) {
            
            Object[] l = (Object[]) vProg.get(i);
            
            ProgramaContinuado_ p = new ProgramaContinuado_();
            
            p.setCodigoPrograma(Util.extrairStr(l[0]));
            
            // The first row returned for a code wins; every later row with the same code is logged
            // as a warning and skipped entirely.
            if (programasExportado.contains(p.getCodigoPrograma())) {
                log.addLogItem("PPA", "Programa duplicado. Unidades diferentes não podem compartilhar o mesmo código de programa.", "Programa: " + l[0], TipoItemLog.Atencao);
                continue;
            }
            
            programasExportado.add(p.getCodigoPrograma());
            
            p.getEntidadeOrcamentaria().setUE(Util.extrairInteiro(l[1]));
            p.getEntidadeOrcamentaria().setUO(Util.extrairInteiro(l[2]));
            p.getEntidadeOrcamentaria().setOrgao(Util.extrairInteiro(l[3]));
            p.setCustoTotalPrograma(Util.extrairDouble(l[4]));
            
            // The three zero-code checks only warn; the program is still exported with the zero
            // code.
            if (p.getEntidadeOrcamentaria().getOrgao() == 0) {
                log.addLogItem("PPA", "Órgão do programa com código do tribunal zero.", "Programa: " + l[0], TipoItemLog.Atencao);
            }
            
            if (p.getEntidadeOrcamentaria().getUE() == 0) {
                log.addLogItem("PPA", "Unidade Executora do programa com código do tribunal zero.", "Programa: " + l[0], TipoItemLog.Atencao);
            }
            
            if (p.getEntidadeOrcamentaria().getUO() == 0) {
                log.addLogItem("PPA", "Unidade Orçamentária do programa com código do tribunal zero.", "Programa: " + l[0], TipoItemLog.Atencao);
            }
            
            // Counts how many of the four yearly sums (columns 5 to 8) are non-zero; at most one
            // such year marks the program for removal. Example: sums 100, 0, 0, 0 give count 1 and
            // remover true; 100, 50, 0, 0 give count 2 and remover false. The removal itself
            // happens in exportar after sorting.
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
            
            // Fetches distinct indicators linked to any active meta of this program in this PPA;
            // where_indicador keeps indicators with no law or whose ID_LEI is the highest one in
            // force under the month limit.
            sql =
                "SELECT distinct I.NOME, I.UND_MEDIDA, I.RECENTE, I.FUTURO, I.PREV_ANO1, I.PREV_ANO2, I.PREV_ANO3, I.PREV_ANO4, I.ID_INDICADOR" +
                "\nFROM PPA_META M" +
                "\nINNER JOIN PPA_INDICADOR I on I.ID_META = M.ID_META" +
                "\nLEFT JOIN PPA_ACAO A ON A.ID_META = M.ID_META" +
                "\nINNER JOIN PPA_UNIDADE U ON U.ID_UNIDADE = A.ID_UNIDADE AND U.ID_PPA = A.ID_PPA"+
                "\nINNER JOIN PPA_UNIDADE UO ON UO.ID_UNIDADE = U.ID_PARENTE AND UO.ID_PPA = U.ID_PPA and UO.ID_ORGAO = U.ID_ORGAO" +
                "\nLEFT JOIN CONTABIL_ORGAO O ON UO.ID_ORGAO = O.ID_ORGAO"+
                "\nWHERE (A.INATIVO IS NULL OR A.INATIVO = 'N') AND (M.INATIVO IS NULL OR M.INATIVO = 'N')" +
                " AND M.ID_META in (select ID_META from PPA_META where ID_PPA = " + id_ppa + " and ID_PROGRAMA = " + Util.quotarStr(p.getCodigoPrograma()) + ") " +
                where_indicador;
            
            Vector vIndic = acesso.getMatrizPura(sql); // [0] NOME, [1] UND_MEDIDA, [2] RECENTE, [3] FUTURO, [4] PREV_ANO1, [5] PREV_ANO2, [6] PREV_ANO3, [7] PREV_ANO4, [8] ID_INDICADOR

            // Names seen within this program only, used to reject duplicate names; it is not
            // consulted from exercise 2014 on.
            Set<String> setNomes = new HashSet<String>();

            for (int j = 0; j < vIndic.size(); j++) {
            
                Object[] k = (Object[]) vIndic.get(j);
                
                IndicadorPlurianual_ indicador = new IndicadorPlurianual_();

                // Through exercise 2013 an indicator is identified by name and a repeated name in
                // the same program is logged as critical and skipped; from 2014 on it is
                // identified by the numeric ID_INDICADOR with no duplicate check.
                if (Global.exercicio <= 2013) {
                
                    indicador.setNomeIndicador(Util.extrairStr(k[0]));
                                
                    if (setNomes.contains(indicador.getNomeIndicador())) {
                        
                        log.addLogItem("PPA", "Indicador com mesmo nome: " + indicador.getNomeIndicador(), "Programa: " + l[0], TipoItemLog.Critico);
                        continue;
                    }
                    
                    setNomes.add(indicador.getNomeIndicador());
                }
                else {
                    indicador.setCodigoIndicador(Util.extrairInteiro(k[8]));
                }
                
                // Each value is unmasked of "R$%", converted from Brazilian number format and then
                // parsed. On a NumberFormatException only the future and recent indices are reset
                // to zero; quantities set before the failing call keep their values and the
                // indicator is still kept.
                try {
                    indicador.setIndiceFuturo(Util.tentarExtrairDouble(Util.brToJavaFloat(Util.desmascarar("R$%", Util.extrairStr(k[3])))));
                    indicador.setIndiceRecente(Util.tentarExtrairDouble(Util.brToJavaFloat(Util.desmascarar("R$%", Util.extrairStr(k[2])))));
                
                    indicador.setQuantidadeAno1(Util.tentarExtrairDouble(Util.brToJavaFloat(Util.desmascarar("R$%", Util.extrairStr(k[4])))));
                    indicador.setQuantidadeAno2(Util.tentarExtrairDouble(Util.brToJavaFloat(Util.desmascarar("R$%", Util.extrairStr(k[5])))));
                    indicador.setQuantidadeAno3(Util.tentarExtrairDouble(Util.brToJavaFloat(Util.desmascarar("R$%", Util.extrairStr(k[6])))));
                    indicador.setQuantidadeAno4(Util.tentarExtrairDouble(Util.brToJavaFloat(Util.desmascarar("R$%", Util.extrairStr(k[7])))));
                }
                catch (NumberFormatException ex) {
                    indicador.setIndiceFuturo(0);
                    indicador.setIndiceRecente(0);
                    
                    log.addLogItem("PPA", "O programa " + l[0] + " possui índices não numéricos.", TipoItemLog.Atencao);
                }
                
                // An indicator without a unit of measure is logged as critical and left out of the
                // program.
                String unidadeMedida = Util.extrairStr(k[1]);
                
                if (unidadeMedida.length() == 0) {
                    log.addLogItem("PPA","Indicador sem unidade de medida.", "Programa: " + l[0], TipoItemLog.Critico);
                } else {
                    indicador.setUnidadeMedida(unidadeMedida);

                    p.getIndicadorPlurianual().add(indicador);
                }
            } 
        

                // A program left with no indicators is neither exported nor placed in mapProg, so
                // its action rows are skipped later and never counted in the totals.
                if (p.getIndicadorPlurianual().isEmpty()) {
                    log.addLogItem("PPA", "Programa sem indicadores: " + l[0] + ". Item ignorado.", TipoItemLog.Atencao);
                } else {
                    // Here entradas is the program list that exportar passes in, not the PPA
                    // content list.
                    entradas.add(p);
                    mapProg.put(p.getCodigoPrograma(), p);
                    quantidadeProgramas++;
                    despesaTotalProgramas += p.getCustoTotalPrograma();
                }
            }
        
        // Runs once after every program has been read, so actions attach only to programs that
        // survived the checks above.
        exportarExecucaoAcaoPPA(mapProg);
    }
    
    /**
     * Reads per-action rows, merges rows that share an action id, accumulates yearly physical
     * targets and financial costs, and adds each new action to its program's list.
     */
    private void exportarExecucaoAcaoPPA(Map<String, ProgramaContinuado_> mapProg) {
        // The GROUP BY also includes the individual META_ANO and PREV_ANO values, so one project
        // can yield several rows that are merged below; columns 13 and 14 are null placeholders.
        String sql =
                "SELECT PROG.ID_PROGRAMA, PROJ.ID_PROJETO, O.ID_TRIBUNAL AS ORGAO, UO.ID_TRIBUNAL AS UO," +
                "\nUE.ID_TRIBUNAL AS UE, A.META_ANO1, sum(A.META_ANO1), A.META_ANO2, sum(A.META_ANO2)" +
                "\n, A.META_ANO3, sum(A.META_ANO3), A.META_ANO4, sum(A.META_ANO4), null," +
                "\nnull, I.PREV_ANO1, I.PREV_ANO2, I.PREV_ANO3, I.PREV_ANO4" +
                " FROM PPA_ACAO A" +
                "\nINNER JOIN PPA_PROJETO PROJ ON PROJ.ID_PROJETO = A.ID_PROJETO AND PROJ.ID_PPA = A.ID_PPA AND PROJ.ID_ORGAO = A.ID_ORGAO" +
                "\nINNER JOIN PPA_META M ON M.ID_META = A.ID_META" +
                "\nINNER JOIN PPA_PROGRAMA PROG ON PROG.ID_PROGRAMA = M.ID_PROGRAMA AND PROG.ID_PPA = M.ID_PPA AND PROG.ID_REGFUNCAO = M.ID_REGFUNCAO" +
                "\nINNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = PROG.ID_REGFUNCAO" +
                "\nINNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE" +
                "\nINNER JOIN PPA_UNIDADE UE ON UE.ID_UNIDADE = A.ID_UNIDADE AND UE.ID_PPA = A.ID_PPA" +
                "\nINNER JOIN PPA_UNIDADE UO ON UO.ID_UNIDADE = UE.ID_PARENTE AND UO.ID_PPA = UE.ID_PPA AND UO.ID_ORGAO = UE.ID_ORGAO" +
                "\nINNER JOIN CONTABIL_ORGAO O ON UO.ID_ORGAO = O.ID_ORGAO" +
                "\n" +
			"\ninner join ppa_indicador i on i.id_indicador = a.id_indicador WHERE (A.INATIVO IS NULL OR A.INATIVO = 'N') AND (M.INATIVO IS NULL OR M.INATIVO = 'N') AND A.ID_PPA = " + id_ppa + where_acao +
                "\nGROUP BY PROG.ID_PROGRAMA, PROJ.ID_PROJETO, O.ID_TRIBUNAL, UO.ID_TRIBUNAL, UE.ID_TRIBUNAL, " +
                "\n" +
                "\nA.META_ANO1, A.META_ANO2, A.META_ANO3, A.META_ANO4,null, null, I.PREV_ANO1, I.PREV_ANO2, I.PREV_ANO3, I.PREV_ANO4";
			
        Vector v = acesso.getMatrizPura(sql); // [0] ID_PROGRAMA, [1] ID_PROJETO, [2] ORGAO, [3] UO, [4] UE, [6], [8], [10], [12] valores dos anos, [15-18] PREV_ANO1..4
        
        log.setAndamento("Exportando " + v.size() + " dados da(s) ação(ões)...");
        
        // Keyed by getId() of the action, so every later row that produces the same id is added
        // into the first object instead of creating a new one.
        Map<String, AcaoDoProgramaPPA_> mapaDadosAcao = new HashMap<String, AcaoDoProgramaPPA_>(v.size());
		        
        for (int i = 0; i < v.size(); i++) {
            
            Object[] l = (Object[]) v.get(i);
            
            AcaoDoProgramaPPA_ acaoPPA = new AcaoDoProgramaPPA_();
            
            acaoPPA.setCodigoPrograma(Util.extrairStr(l[0]));
            // l[1].toString() is called outside the try block, so a null project id raises an
            // exception that is not caught in this loop.
            acaoPPA.setCodigoAcao(Util.extrairInteiro(Util.desmascarar(".", l[1].toString().trim())));
            
            acaoPPA.getEntidadeOrcamentaria().setOrgao(Util.extrairInteiro(l[2]));
            acaoPPA.getEntidadeOrcamentaria().setUO(Util.extrairInteiro(l[3]));
            acaoPPA.getEntidadeOrcamentaria().setUE(Util.extrairInteiro(l[4]));
            
            String codPrograma = Util.extrairStr(l[0]);
            
            // Rows for programs missing from mapProg (duplicates or programs without indicators)
            // are dropped silently and add nothing to the totals.
            ProgramaContinuado_ prog = mapProg.get(codPrograma);
            
            if (prog == null) {
                continue;
            }
                
            AcaoDoProgramaPPA_ acaoPPA__;
                
            try {
                // Everything from the lookup to the accumulation sits in one try, so any parse
                // failure skips the whole row before it changes the totals or the map.
                acaoPPA__ = mapaDadosAcao.get(acaoPPA.getId());

                // String.valueOf turns a null column into the text "null", which then goes to the
                // Brazilian-format parser.
                double meta1 = Util.parseBrStrToDouble(String.valueOf(l[15]));
                // Adding 0.005 before cutting to two decimals rounds to the nearest cent. Example:
                // 12.345 becomes 12.35 and is kept as 12.35, while 12.344 becomes 12.349 and is
                // cut to 12.34.
                double valor1 = Util.truncarValor(Util.extrairDouble(l[6]) + 0.005, 2);
                
                double meta2 = Util.parseBrStrToDouble(String.valueOf(l[16]));
                double valor2 = Util.truncarValor(Util.extrairDouble(l[8]) + 0.005, 2);
                
                double meta3 = Util.parseBrStrToDouble(String.valueOf(l[17]));
                double valor3 = Util.truncarValor(Util.extrairDouble(l[10]) + 0.005, 2);

                double meta4 = Util.parseBrStrToDouble(String.valueOf(l[18]));
                double valor4 = Util.truncarValor(Util.extrairDouble(l[12]) + 0.005, 2);
                
                // The first row for an id sets the four yearly pairs and registers the action;
                // later rows add both cost and physical target to the stored object, year by year.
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
                }
                else {
                    
                    acaoPPA__.getMFCFAno1().setValorCustoFinanceiro(acaoPPA__.getMFCFAno1().getValorCustoFinanceiro() + valor1);
                    acaoPPA__.getMFCFAno1().setQuantidadeMetaFisica(acaoPPA__.getMFCFAno1().getQuantidadeMetaFisica() + meta1);
                
                    acaoPPA__.getMFCFAno2().setValorCustoFinanceiro(acaoPPA__.getMFCFAno2().getValorCustoFinanceiro() + valor2);
                    acaoPPA__.getMFCFAno2().setQuantidadeMetaFisica(acaoPPA__.getMFCFAno2().getQuantidadeMetaFisica() + meta2);

                    acaoPPA__.getMFCFAno3().setValorCustoFinanceiro(acaoPPA__.getMFCFAno3().getValorCustoFinanceiro() + valor3);
                    acaoPPA__.getMFCFAno3().setQuantidadeMetaFisica(acaoPPA__.getMFCFAno3().getQuantidadeMetaFisica() + meta3);
                    
                    acaoPPA__.getMFCFAno4().setValorCustoFinanceiro(acaoPPA__.getMFCFAno4().getValorCustoFinanceiro() + valor4);
                    acaoPPA__.getMFCFAno4().setQuantidadeMetaFisica(acaoPPA__.getMFCFAno4().getQuantidadeMetaFisica() + meta4);
                }
                
                // Every parsed row adds its four rounded costs, including rows merged into an
                // existing action, so the total matches the summed costs stored on the actions.
                despesaTotalAcoes += valor1;
                despesaTotalAcoes += valor2;
                despesaTotalAcoes += valor3;
                despesaTotalAcoes += valor4;
                
            } catch(Exception ex2) {
                // The row is skipped after logging, so neither the map, the program nor
                // despesaTotalAcoes is touched by it.
                log.addLogItem("PPA", "Valor(es) da(s) meta(s) física(s) inválido(s) para o programa " + l[0], TipoItemLog.Critico);
                continue;
            }
                
            // Only the first row for an id is appended to the program; merged rows update the
            // object that is already in that program's list.
            if (acaoPPA__ == null) {
                prog.getAcoes().add(acaoPPA);
            }
        }
    }
    
    /**
     * Copies the accumulated totals into the summary, so it must run after both the program and
     * the revenue exports; exportar later adjusts the program and action figures for dropped
     * programs.
     */
    private void exportarSumarioPPA(SumarioPPA_ sumario) {
        sumario.setDespesaTotalAcoes(despesaTotalAcoes);
        sumario.setDespesaTotalProgramas(despesaTotalProgramas);
        sumario.setPrevisaoTotalReceitas(previsaoTotalReceitas);
        sumario.setQuantidadeProgramas(quantidadeProgramas);
    }
    
    /**
     * Returns the deepest NIVEL among revenue accounts used by this PPA's fontes, read from the
     * first column of the single aggregate row; exportarEstimativaReceitaPPA uses it to choose the
     * query shape.
     */
    private int getNivelEstimativa() {
        String sql = "select max(R.NIVEL) from PPA_FONTE F\n" +
            "inner join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
            "where F.ID_PPA = " + id_ppa;
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return qry.getInt(1);
    }
    
    
    /**
     * Adds one revenue estimate per top-level revenue code with its four yearly values, and sums
     * the ones flagged "1" by getReceitaDeducao into previsaoTotalReceitas.
     */
    private void exportarEstimativaReceitaPPA(List entradas) {
        
        String sql;
        
        // At level 6 the query walks five parent links from the fonte's account to its level-1
        // ancestor; otherwise it assumes the fonte's account sits one level under a level-1
        // account. Both group by the first eight characters of that ancestor's code.
        if (getNivelEstimativa() == 6) {
            sql =
                "SELECT case SUBSTRING(L1.ID_RECEITA FROM 1 FOR 8) when '90000000' then '17000000' when '95000000' then '17000000' else SUBSTRING(L1.ID_RECEITA FROM 1 FOR 8) end, SUM(F.DIRETA1) + SUM(F.INDIRETA1) AS VL1, SUM(F.DIRETA2) + SUM(F.INDIRETA2) AS VL2, SUM(F.DIRETA3) + SUM(F.INDIRETA3) AS VL3, SUM(F.DIRETA4) + SUM(F.INDIRETA4) AS VL4 FROM PPA_FONTE F" +
                "\nINNER JOIN CONTABIL_RECEITA L6 ON L6.ID_REGRECEITA = F.ID_REGRECEITA" +
                "\nINNER JOIN CONTABIL_RECEITA L5 ON L5.ID_REGRECEITA = L6.ID_PARENTE" +
                "\nINNER JOIN CONTABIL_RECEITA L4 ON L4.ID_REGRECEITA = L5.ID_PARENTE" +
                "\nINNER JOIN CONTABIL_RECEITA L3 ON L3.ID_REGRECEITA = L4.ID_PARENTE" +
                "\nINNER JOIN CONTABIL_RECEITA L2 ON L2.ID_REGRECEITA = L3.ID_PARENTE" +
                "\nINNER JOIN CONTABIL_RECEITA L1 ON L1.ID_REGRECEITA = L2.ID_PARENTE" +
                "\nWHERE F.ID_PPA = " + id_ppa +
                where_fonte +
                "\nGROUP BY 1";
        }
        else {
            // diferenciação de indiretas e diretas está no campo DIRETA e INDIRETA
            sql =
                "SELECT case SUBSTRING(L1.ID_RECEITA FROM 1 FOR 8) when '90000000' then '17000000' when '95000000' then '17000000' when '97000000' then '17000000' else SUBSTRING(L1.ID_RECEITA FROM 1 FOR 8) end, SUM(F.DIRETA1) + SUM(F.INDIRETA1) AS VL1, SUM(F.DIRETA2) + SUM(F.INDIRETA2) AS VL2, SUM(F.DIRETA3) + SUM(F.INDIRETA3) AS VL3, SUM(F.DIRETA4) + SUM(F.INDIRETA4) AS VL4 FROM PPA_FONTE F" +
                "\nINNER JOIN CONTABIL_RECEITA L2 ON L2.ID_REGRECEITA = F.ID_REGRECEITA" +
                "\nINNER JOIN CONTABIL_RECEITA L1 ON L1.ID_REGRECEITA = L2.ID_PARENTE" +
                "\nWHERE L1.NIVEL = 1 AND F.ID_PPA = " + id_ppa +
                where_fonte +
                "\nGROUP BY 1";
        }
        
        Vector v = acesso.getMatrizPura(sql); // [0] ID_RECEITA, [1-4] VALORES
        
        log.setAndamento("Exportando " + v.size() + " estimativa(s) da(s) receita(s)...");
        
        for (int i = 0; i < v.size(); i++) {
            
            Object[] l = (Object[]) v.get(i);
            
            EstimativaReceitasPPA_ estimativa = new EstimativaReceitasPPA_();
            
            // The same recoding is repeated in Java; it also catches 97000000 from the level-6
            // query, whose CASE does not map that code.
            String cod_receita = Util.extrairStr(l[0]);
            
            if (cod_receita.equals("90000000") || cod_receita.equals("95000000") || cod_receita.equals("97000000")) {
                cod_receita = "17000000";
            }
            
            // A code the Syriria receita rejects is logged and the estimate is skipped, so it is
            // neither exported nor counted.
            try {
                estimativa.getReceita().setCodigo(cod_receita);
            } catch(Receita_.ReceitaInvalidaSyriria ex) {
                log.addLogItem("PPA", "Estimativa da receita", ex.getMessage(), TipoItemLog.Critico);
                continue;
            }
            
            // The flag passed to setTipo is true only when the current órgão id is "020000".
            estimativa.getReceita().setTipo(Global.Orgao.id.equals("020000"));
            estimativa.setValorAno1(Util.extrairDouble(l[1]));
            estimativa.setValorAno2(Util.extrairDouble(l[2]));
            estimativa.setValorAno3(Util.extrairDouble(l[3]));
            estimativa.setValorAno4(Util.extrairDouble(l[4]));

            entradas.add(estimativa);
            
            // Every estimate is exported, but only those whose getReceitaDeducao returns "1" add
            // their four years to previsaoTotalReceitas.
            if (estimativa.getReceitaDeducao().equals("1")) {
                previsaoTotalReceitas += estimativa.getValorAno1() + estimativa.getValorAno2() + estimativa.getValorAno3() + estimativa.getValorAno4();
            }
        }
    }
    
    /**
     * Runs the whole export in a fixed order: reset totals, descriptor, PPA id, WHERE fragments,
     * legislation, content, summary, validation, sort and filter, then serialize, write and
     * commit.
     */
    @Override
    public void exportar() {
        
        // Resets the totals so that a second call on the same instance does not carry sums over
        // from the previous run.
        quantidadeProgramas = 0;
        quantidadeDadosAcao = 0;
        previsaoTotalReceitas = 0;
        despesaTotalAcoes = 0;
        despesaTotalProgramas = 0;
        
        xstream = new XStream();
        // First preparation with prepararParaExportacao false; it is repeated with true just
        // before serialization.
        prepararXStream(xstream, false, atualizado);
        
        PPA_ ppa = new PPA_(Global.exercicio, atualizado); // para exportar a versão inicial, o parâmetro passado deverá ser "false"
        
        ppa.getDescritor().DataCriacaoXML = Util.parseDateToXML(new java.util.Date());
        
        // Reads the entity and municipality codes from the first row for Global.Orgao.id; an empty
        // result makes v.get(0) throw before the try block below.
        String sql = "SELECT ID_TRIBUNAL, ID_SIAFI FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        
        Vector v = acesso.getMatrizPura(sql);
        
        Object[] l = (Object[]) v.get(0);
        
        ppa.getDescritor().Entidade = Util.extrairInteiro(l[0]);
        ppa.getDescritor().Municipio = Util.extrairInteiro(l[1]);
        
        ppa.getDescritor().TipoDocumento = atualizado ? "PLAN-PPA-ATUALIZADO" : "PLAN-PPA-INICIAL";

        v = null;
        
        // MesExercicio is filled only for the updated export; mes comes from the superclass.
        if (atualizado) 
            ppa.getDescritor().MesExercicio = mes;
        
        // Takes the first PPA whose four years include the exercise. If none is found, Util.erro
        // reports it with the exception message and id_ppa keeps its previous value.
        sql = "SELECT ID_PPA FROM PPA WHERE ANO1 = " + Global.exercicio + " OR ANO2 = " + Global.exercicio + " OR ANO3 = " + Global.exercicio + " OR ANO4 = " + Global.exercicio;
        
        try {
            id_ppa = Util.extrairInteiro(acesso.getMatrizPura(sql).get(0)[0]);
        } catch(Exception e) {
            Util.erro("Verifique o cadastro do PPA relativo ao exercício atual.", e.getMessage());
        }
     
        // Limits law-linked rows by DT_VIGOR to the end of the four-month period holding mes: 1 to
        // 4 gives 4, 5 to 8 gives 8, and the remaining months give 12. Example: updated export
        // with mes 6 keeps laws in force up to August of the exercise or from any earlier year.
        // The fragment also closes the subselect's parenthesis, which is why the initial export
        // still uses ")".
        String where_mes = "";
        
        // The else-if order means the third branch is reached only for months after 8, even though
        // its own test starts at 5.
        if (mes <= 4 && atualizado) 
            where_mes = "\nand (extract(month from L.DT_VIGOR) <= 4 and extract(year from L.DT_VIGOR) = " + Global.exercicio + " or extract(year from L.DT_VIGOR) < " + Global.exercicio + "))";
        else if (mes > 4 && mes <= 8 && atualizado) 
            where_mes = "\nand (extract(month from L.DT_VIGOR) <= 8 and extract(year from L.DT_VIGOR) = " + Global.exercicio + " or extract(year from L.DT_VIGOR) < " + Global.exercicio + "))";
	    else if (mes > 4 && mes <= 12 && atualizado)
            where_mes = "\nand (extract(month from L.DT_VIGOR) <= 12 and extract(year from L.DT_VIGOR) = " + Global.exercicio + " or extract(year from L.DT_VIGOR) < " + Global.exercicio + "))";
        else
            where_mes = ")";
        
        // programa
        where_programa =
            "\nand (M.ID_LEI IS NULL OR M.ID_REGFUNCAO = (select max(P.ID_REGFUNCAO) from PPA_META P " +
            "\ninner join PPA_LEI L on L.ID_LEI = P.ID_LEI " +
            "\nwhere P.ID_UNIDADE = M.ID_UNIDADE and P.ID_REGFUNCAO = M.ID_REGFUNCAO and " +
            "\nP.ID_PROGRAMA = M.ID_PROGRAMA and P.ID_PPA = M.ID_PPA " + where_mes + ")" +
            "\nand (M.ID_LEI IS NULL OR M.ID_PROGRAMA = (select max(P.ID_PROGRAMA) from PPA_META P " +
            "\ninner join PPA_LEI L on L.ID_LEI = P.ID_LEI" +
            "\nwhere P.ID_UNIDADE = M.ID_UNIDADE and P.ID_REGFUNCAO = M.ID_REGFUNCAO and " +
            "\nP.ID_PROGRAMA = M.ID_PROGRAMA and P.ID_PPA = M.ID_PPA " + where_mes + ")" +
                
            "\nand (A.ID_LEI IS NULL OR A.ID_ACAO = (select max(P.ID_ACAO) from PPA_ACAO P " +
            "\ninner join PPA_LEI L on L.ID_LEI = P.ID_LEI" +
            "\nwhere P.ID_PROJETO = A.ID_PROJETO " +           
            "\nand P.ID_PPA = A.ID_PPA \n" + where_mes + ")";
            
        // ação  
        where_acao = 
            "\nand (A.ID_LEI IS NULL OR A.ID_ACAO = (select max(P.ID_ACAO) from PPA_ACAO P " +
            "\ninner join PPA_LEI L on L.ID_LEI = P.ID_LEI" +
            "\nwhere P.ID_PROJETO = A.ID_PROJETO and P.ID_PPA = A.ID_PPA " + where_mes + ")";

        // indicador de programa
        where_indicador =
           "\nand (I.ID_LEI IS NULL OR I.ID_LEI = (select max(PI.ID_LEI) from PPA_INDICADOR PI " +
           "\ninner join PPA_LEI L on L.ID_LEI = PI.ID_LEI" +
           "\nwhere PI.ID_INDICADOR = I.ID_INDICADOR " + where_mes + ")";
       
        // Like the program, action and indicator fragments above, a row with no law always passes;
        // a law-linked fonte passes only if it is the highest ID_FONTE in force under the month
        // limit for this PPA.
        where_fonte = 
           "\nand (F.ID_LEI IS NULL OR F.ID_FONTE = (select max(FF.ID_FONTE) from PPA_FONTE FF " +
           "\ninner join PPA_LEI L on L.ID_LEI = FF.ID_LEI" +
           "\nwhere FF.ID_FONTE = F.ID_FONTE AND FF.ID_PPA = " + id_ppa + where_mes + ")";
        
        // The PPA's first year becomes AnoInicioPPA as text, while AnoExercicio takes the current
        // exercise.
        sql = "select ANO1 from PPA where ID_PPA = " + id_ppa;
        
        v = acesso.getMatrizPura(sql);
        
        l = (Object[]) v.get(0);
        
        ppa.getDescritor().AnoExercicio = Global.exercicio;
        ppa.getDescritor().AnoInicioPPA = Util.extrairStr(l[0]); // ano1
        
        // Any exception from here to the commit is rethrown as a RuntimeException, so the file may
        // be missing and the transaction is never committed.
        try {
            // The negative path skips every content query and validation but still serializes,
            // writes the file and commits.
            if (declaracaoNegativa) {
                ppa.setDeclaracaoNegativa("Nenhum dado a declarar");
                ppa.setLegislacao(null);
                ppa.setSumarioPPA(null);
                ppa.setPPAConteudo(null);
            }
            else {
                // Reads the legislation row for this PPA: number, publication and effective dates,
                // modality and legislation type.
                sql = "SELECT NUMERO_LEGISLACAO, DATA_PUBLICACAO, DATA_VIGENCIA, MODALIDADE,  TIPO_LEGISLACAO FROM PPA WHERE ID_PPA = " + id_ppa;
                v = acesso.getMatrizPura(sql);

                l = (Object[]) v.get(0);
                
                ppa.getLegislacao().Numero = Util.extrairStr(l[0]);
                
                // The number must be 1 to 20 letters or digits, a slash and four digits:
                // "123/2013" passes, "12/13" does not. A failure is only logged; export continues.
                if (!Util.gramaticaConfere("[A-Za-z0-9]{1,20}/[0-9]{4}", ppa.getLegislacao().Numero)) {
                    log.addLogItem("PPA", "Número da legislação inválido.", "Legislação: " + ppa.getLegislacao().Numero, TipoItemLog.Critico);
                }
                
                // Publication and effective dates later than 31/12 of the exercise are logged as
                // critical. Example: exercise 2014 with publication on 05/01/2015 is flagged.
                Date dt = Util.parseBrStrToDate("31/12/" + Global.exercicio);
                
                if (Util.extrairDate(l[1]).getTime() > dt.getTime()) {
                    log.addLogItem("PPA", "Data de publicação no cadastro do PPA inválida.", TipoItemLog.Critico);
                }
                
                if (Util.extrairDate(l[2]).getTime() > dt.getTime()) {
                    log.addLogItem("PPA", "Data de vigência no cadastro do PPA inválida.", TipoItemLog.Critico);
                }
                
                // The legislation type is the first character of TIPO_LEGISLACAO; when it is empty
                // the error is logged and the type stays unset.
                if (Util.extrairStr(l[4]).equals("")) {
                    log.addLogItem("PPA", "Nenhum tipo de legislação foi selecionado no PPA.", TipoItemLog.Critico);
                }
                else {
                    ppa.getLegislacao().setTipo(Util.extrairStr(l[4]).charAt(0));
                }
                
                // This local list shadows the field; programs and revenue estimates are added to
                // it before sorting.
                List entradas = ppa.getPPAConteudo();
                
                List<ProgramaContinuado_> programas = new ArrayList<ProgramaContinuado_>();
                List<AcaoDoProgramaPPA_> dadosAcoes = new ArrayList<AcaoDoProgramaPPA_>();
                
                // Actions are attached inside each program, so they are serialized as children of
                // their program rather than as separate entries.
                exportarProgramaContinuado(programas);
                
                entradas.addAll(programas);
                entradas.addAll(dadosAcoes);
                
                // Estimates are appended after programs, which decides their relative order when
                // getOrdem values tie during the sort.
                exportarEstimativaReceitaPPA(entradas);
                // The summary is filled before dropped programs are removed; the loop below sets
                // the changed figures again.
                exportarSumarioPPA(ppa.getSumarioPPA());
                
                // Validation sees every exported program, including those marked for removal,
                // because removal happens only after sorting.
                validar(programas, dadosAcoes);
                
                log.setAndamento("Aguardando conferência...");
                
                // The comparator requires every entry to implement CadastroSyririaOrdenado; any
                // other type throws ClassCastException. Collections.sort is stable, so entries
                // with equal getOrdem() keep the order they were added in: programs first, then
                // revenue estimates.
                Collections.sort(entradas, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        // Ordena ascendentemente pela ordem do cadastro
                        return ((CadastroSyririaOrdenado) o1).getOrdem() - ((CadastroSyririaOrdenado) o2).getOrdem();
                    }
                });
                
                Set<String> programasRemovidos = new HashSet<String>();
                
                List entradas__ = new ArrayList(entradas.size());
                
                // Programs marked remover are left out, and their cost and their actions' yearly
                // costs are subtracted from the totals, with the summary updated each time.
                // Example: a dropped program costing 500 with actions of 200 and 300 lowers both
                // despesaTotalProgramas and despesaTotalAcoes by 500. Every entry that is not a
                // program is kept as is.
                for (Object obj : entradas) {
                    
                    if (obj instanceof ProgramaContinuado_) {
                    
                        if (((ProgramaContinuado_)obj).remover == false) {
                            entradas__.add(obj);
                        }
                        else {
                            
                            quantidadeProgramas--;
                            ppa.getSumarioPPA().setQuantidadeProgramas(quantidadeProgramas);

                            programasRemovidos.add(((ProgramaContinuado_)obj).getCodigoPrograma());
                            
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
                        }
                    }
                    else {
                        entradas__.add(obj);
                    }
                }
                
                // The filtered list becomes the PPA content and is also kept in the field for
                // getEntradas.
                entradas = entradas__;
                
                this.entradas = entradas;
                
                ppa.setPPAConteudo(entradas);
            }
            
            String xml = null;

            log.setAndamento("Salvando XML...");
            
            // Reconfigures the same XStream instance with prepararParaExportacao true right before
            // serializing.
            prepararXStream(xstream, true, atualizado);
           
            // An XML declaration is prepended by hand because XStream's toXML writes no
            // declaration of its own.
            xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + xstream.toXML(ppa);
            
            // Remove caracteres 0x81 do XML
            xml = xml.replaceAll("\\x81", "");
            
            // caminho and transacao come from the superclass; the commit happens only after the
            // file has been written.
            Util.criarArquivoTexto(caminho, xml);
            
            transacao.commit();
        
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Registers element aliases, gen: and aux: prefixed field names, implicit collections and
     * attribute mappings so that the serialized PPA_ has the expected shape; the root element name
     * depends on atualizado.
     */
    public static void prepararXStream(XStream xstream, boolean prepararParaExportacao, boolean atualizado) {
    
        // The root alias is set again at the end, where the updated export also renames the
        // PPAConteudo field.
        if (atualizado)
            xstream.alias("PPAAtualizado", PPA_.class);
        else
            xstream.alias("PPAInicial", PPA_.class);
        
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

        // Implicit collections write the list items as repeated child elements without a wrapper
        // element named after the list field.
        xstream.addImplicitCollection(PPA_.class, "Entradas");
        xstream.addImplicitCollection(ProgramaContinuado_.class, "IndicadorPlurianual");
        xstream.addImplicitCollection(ProgramaContinuado_.class, "AcaoDoProgramaPPA");    
        
        if (atualizado) {
            xstream.alias("PPAAtualizado", PPA_.class);
            xstream.aliasField("PPAConteudoAtualizado", PPA_.class, "PPAConteudo");
        }else
            xstream.alias("PPAInicial", PPA_.class);
    
        // Fields with these names and type Attribute are written as XML attributes rather than
        // child elements.
        xstream.useAttributeFor("xmlns", Attribute.class);
        xstream.useAttributeFor("xmlns_aux", Attribute.class);
        xstream.useAttributeFor("xmlns_gen", Attribute.class);
        xstream.useAttributeFor("xmlns_xsi", Attribute.class);
        xstream.useAttributeFor("xsi_schemaLocation", Attribute.class);

        //Alocando o atributo da tag <Modalidade>
        xstream.useAttributeFor("Modalidade", Attribute.class);
        xstream.useAttributeFor("Tipo", Attribute.class);

        // Java field names cannot contain a colon, so underscored fields are renamed to the
        // prefixed attribute names here.
        xstream.aliasAttribute("xmlns:aux", "xmlns_aux");
        xstream.aliasAttribute("xmlns:gen", "xmlns_gen");
        xstream.aliasAttribute("xmlns:xsi", "xmlns_xsi");
        xstream.aliasAttribute("xsi:schemaLocation", "xsi_schemaLocation");
        
        // Attribute values are rendered by AttributeConverter, registered on top of the default
        // converters.
        xstream.registerConverter(new AttributeConverter());
    }   

    @Override
    public boolean suportaValidar() {
        // Tells the caller that no separate validation step exists; validar still runs inside
        // exportar.
        return false;
    }
    
    @Override
    public boolean suportaRelatorio() {
        // Tells the caller that no report is offered for this export.
        return false;
    }
    
    @Override
    public boolean suportaMes() {
        // Tells the caller that no month selection is offered, even though exportar reads mes for
        // the updated form.
        return false;
    }
        
    @Override
    public String getDescricao() {
        // Fixed label returned whichever form, initial or updated, is exported.
        return "PPA inicial (ver. 2012A)";
    }
    
    /**
     * For each program, compares its total cost with the sum of its actions' four yearly costs,
     * both rounded to the nearest cent, and logs mismatches and programs without actions as
     * critical. Example: a cost of 1000.004 becomes 1000.00 and actions summing 1000.00 also give
     * 1000.00, so they match.
     */
    private void validar(List<ProgramaContinuado_> programas, List<AcaoDoProgramaPPA_> dadosAcoes) {
        
        log.setAndamento("Validando...");
        
        List<String> programasSemAcao = new ArrayList<String>();
        
        Set<String> programasExportados = new HashSet<String>(programas.size());
        
        for (ProgramaContinuado_ programa : programas) {
            
            double custoTotal = 0.0d;
            
            programasExportados.add(programa.getCodigoPrograma());
            
            custoTotal += programa.getCustoTotalPrograma();
            
            // A program without actions has a financial total of zero, so it reaches the no-action
            // list only when its own cost also rounds to zero; otherwise it is reported as a cost
            // mismatch.
            boolean comDadosAcao = false;
            double custoFinanceiroTotal = 0.0d;
            
            for (AcaoCadastro acaoCad : programa.getAcoes()) {
            
                AcaoDoProgramaPPA_ dadosAcao = (AcaoDoProgramaPPA_) acaoCad;
                
                custoFinanceiroTotal += dadosAcao.getMFCFAno1().getValorCustoFinanceiro();
                custoFinanceiroTotal += dadosAcao.getMFCFAno2().getValorCustoFinanceiro();
                custoFinanceiroTotal += dadosAcao.getMFCFAno3().getValorCustoFinanceiro();
                custoFinanceiroTotal += dadosAcao.getMFCFAno4().getValorCustoFinanceiro();
                
                comDadosAcao = true;
            }
            
            // Prints both rounded values to standard output for every program, whether they match
            // or not.
            System.out.println(Util.parseSqlToBrFloat(Util.truncarValor(custoTotal, 2)) + " != " + Util.parseSqlToBrFloat(Util.truncarValor(custoFinanceiroTotal, 2)));
            
            // On a mismatch the program is logged and the no-action check is skipped for it.
            if (Util.truncarValor(custoTotal + 0.005, 2) != Util.truncarValor(custoFinanceiroTotal + 0.005, 2) ) {
                log.addLogItem("PPA", "Custo total do programa não equivale com o custo financeiro das suas ações.", "Programa: " + programa.getCodigoPrograma(), TipoItemLog.Critico);
                continue;
            }
            else {
                System.out.println("Ok: " + programa.getCodigoPrograma());
            }
            
            if (comDadosAcao == false) {
                programasSemAcao.add(programa.getCodigoPrograma());
            }
        }
        
        // No-action programs are logged together after every cost check has run.
        for (String programa : programasSemAcao) {
            log.addLogItem("PPA", "Programa sem dados da ação.", "Programa: " + programa, TipoItemLog.Critico);
        }
    }

    /**
     * @return the entradas
     */
    public List getEntradas() {
        // Returns null before any export and after a negative-declaration export on a new
        // instance.
        return entradas;
    }

    /**
     * @param entradas the entradas to set
     */
    public void setEntradas(List entradas) {
        // Whatever is set here is replaced by the next non-negative exportar run.
        this.entradas = entradas;
    }
}
