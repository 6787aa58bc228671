/*
 * Builds a SIOPS import text file of budgeted and executed expenses for the órgão and exercise in
 * Global, limited to one fonte group and the chosen subfunções under F.ID_FUNCAO '10'. exportar
 * runs one large query over fichas, empenhos and expense records and resolves each row to a SIOPS
 * expense code. For each accepted row it sums dotação, crédito, empenho, liquidação and pagamento,
 * running one query per value through the get* helpers. Rows are merged by code into
 * despesasGeradas through acumular, and dotação totals are reconciled against per-ficha maps.
 * Non-zero entries are then written one per line to the file named by imprime, while codes that
 * could not be classified collect in semClasificacaoSiops.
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
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTextArea;

/**
 * Each instance carries one fixed set of filters from its constructor (path, months, fonte list,
 * subfunção list). exportar opens the progress dialog, writes the file and leaves the result in
 * arquivo, and imprime can also be called alone to learn the target path.
 */
public class ExportarPrevisaoDespesaOrcamentaria extends ExportarSiopsAbstrato
{

    /**
     * Database access used for every query, including one query per value for each accepted row.
     */
    private final Acesso acesso;
    private DlgProgresso progress;
    private final String caminho;
    /**
     * Month numbers: bim2 is the upper bound of every month filter, while bim1 only matters when a
     * helper is called with bim true, which exportar never does.
     */
    private final int bim1;
    private final int bim2;
    /**
     * Comma-separated fonte codes such as "500, 501". imprime maps the whole string to one code
     * for the file name, and exportar quotes each number for the SQL IN lists.
     */
    private final String fonteRecurso;
    /**
     * Subfunção codes, quoted the same way for the S.ID_FUNCAO filter and used raw in the file
     * name and as the key into MapSiops.getMapSubFuncao.
     */
    private final String subFuncao;
    /**
     * Messages of the form "\n Despesa: " plus an 8-character code, one per code, for rows whose
     * resolved code is missing from the classification list.
     */
    private List<String> semClasificacaoSiops = new ArrayList<>();
    /**
     * One Tabela per distinct expense code, filled by acumular during exportar and written in
     * insertion order; nothing in this class empties it.
     */
    private final List<Tabela> despesasGeradas = new ArrayList<>();
    /**
     * Set to the written file only after every line has been printed.
     */
    private File arquivo;

    public ExportarPrevisaoDespesaOrcamentaria(JTextArea txtLog, Acesso acesso, String caminho, 
            Component parent, int bim1, int bim2, String fonteRecurso, String subFuncao)
    {
        super();
        this.acesso = acesso;
        this.caminho = caminho;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.fonteRecurso = fonteRecurso;
        this.subFuncao = subFuncao;
    }

    @Override
    public File imprime()
    {
        // The whole fonte string must match a case exactly, spaces included: "500, 501" becomes
        // 211 in the name, while an unlisted value such as "500,501" passes through unchanged.
        String fr = "";
        switch (this.fonteRecurso)
        {
            case "500, 501":
                fr = "211";
                break;
            case "600, 601, 602, 603":
            case "214, 215":
                fr = "212";
                break;
            case "621":
                fr = "213";
                break;
            case "631, 632, 633":
                fr = "220";
                break;
            case "634":
                fr = "230";
                break;
            case "635, 636":
                fr = "240";
                break;
            case "659":
                fr = "290";
                break;
            case "899":
                fr = "001";
                break;
            default:
                fr = this.fonteRecurso;
        }

        // Example: fonte "621", subFuncao "301" and bim2 6 give
        // EXP_1_PrevisaoDespesaOrcamentaria_213_301_6, followed directly by Global.exercicio, an
        // underscore, the Util.hoje() text with slashes removed, and .IMPT. Because the name only
        // changes with the day, repeated runs with the same filters on one day target the same
        // file.
        String nomeArq = "EXP_1_PrevisaoDespesaOrcamentaria_"+fr+"_"+this.subFuncao+"_" + this.bim2 + Global.exercicio + "_" + Util.hoje().replace("/", "") + ".IMPT";
        // The file sits directly in caminho, and nothing here creates that folder, so the
        // FileOutputStream in exportar throws FileNotFoundException when it does not exist.
        return new File(this.caminho + "/" + nomeArq);
    }

    @Override
    public void exportar() throws Exception
    {
        // Opens the progress dialog first; the finally block at the end disposes it whether the
        // export succeeds or throws.
        iniciarProgresso();

        // SIOPS 6-digit prefix to SYRIRIA 6-digit prefix, consulted in the loop to choose between
        // the single-code and the de/para dotação queries.
        Map dePara = preencherMapDePara();
        
        // Accepted 10-digit codes kept as one quoted list that is only ever searched with
        // String.contains. Since quotes and commas separate the entries, a 10-digit value can only
        // match a whole entry, but a shorter value can match part of one.
        String classificacaoSiops = "'3130000000', '3135000000', '3136000000', '3145000000', '3146000000', '3170000000', "
                + "'3171000000', '3173000000', '3174000000', '3175000000', '3176000000', '3190010000', '3190030000', "
                + "'3190040101', '3190040102', '3190040199', '3190049900', '3190050000', '3190070000', '3190110102', "
                + "'3190110103', '3190110199', '3190119900', '3190120000', '3190130000', '3190168100', '3190168200', "
                + "'3190169900', '3190170000', '3190910000', '3190920100', '3190920300', '3190920400', '3190920500', "
                + "'3190920700', '3190921100', '3190921200', '3190921300', '3190921600', '3190921700', '3190929100', "
                + "'3190929400', '3190929600', '3190929900', '3190940100', '3190940200', '3190940300', '3190940400', "
                + "'3190940600', '3190941300', '3190949900', '3190960000', '3190990000', '3191040000', '3191130000', "
                + "'3191910000', '3191940000', '3191960000', '3191990000', '3195000000', '3196000000', '3199000000', "
                + "'3271000000', '3273000000', '3274000000', '3290000000', '3295000000', '3296000000', '3299000000', "
                + "'3320000000', '3330300100', '3330309900', '3330990000', '3331000000', '3332000000', '3335000000', "
                + "'3336000000', '3340300100', '3340309900', '3340410000', '3340910000', '3340920000', '3340930000', "
                + "'3340990000', '3341410000', '3341920000', '3341990000', '3342000000', '3345000000', '3346000000', "
                + "'3350393601', '3350393602', '3350393603', '3350393699', '3350395000', '3350410000', '3350430000', "
                + "'3350990000', '3360000000', '3370000000', '3371000000', '3372000000', '3373000000', '3374000000', "
                + "'3375000000', '3376000000', '3390040101', '3390040102', '3390040199', '3390049900', '3390080000', "
                + "'3390140000', '3390150000', '3390180000', '3390190000', '3390200000', '3390300100', '3390300901', "
                + "'3390300902', '3390301000', '3390301100', '3390301600', '3390301700', '3390302000', '3390302100', "
                + "'3390302300', '3390302600', '3390302800', '3390303500', '3390303601', '3390303602', '3390303900', "
                + "'3390309900', '3390310000', '3390320000', '3390330000', '3390340100', '3390340200', '3390340300', "
                + "'3390350000', '3390360800', '3390363002', '3390363003', '3390369900', '3390370000', '3390380000', "
                + "'3390390000', '3390391700', '3390394300', '3390394400', '3390394700', '3390395001', '3390395002', "
                + "'3390395003', '3390395099', '3390399901', '3390399902', '3390399999', '3390410000', '3390460000', "
                + "'3390470000', '3390480600', '3390480700', '3390489900', '3390490000', '3390670000', '3390830000', "
                + "'3390910000', '3390920000', '3390930000', '3390950000', '3390960000', '3390990000', '3391040000', "
                + "'3391300900', '3391301000', '3391303500', '3391303600', '3391309900', '3391320000', '3391391700', "
                + "'3391395000', '3391470000', '3391910000', '3391920000', '3391930000', '3391960000', '3391970000', "
                + "'3391990000', '3393300000', '3393320000', '3393390000', '3394300000', '3394320000', '3394390000', "
                + "'3395000000', '3396000000', '3399000000', '4420000000', '4430000000', '4431000000', '4435000000', "
                + "'4436000000', '4440000000', '4441000000', '4442000000', '4445000000', '4446000000', '4450000000', "
                + "'4470000000', '4471000000', '4472000000', '4473000000', '4474000000', '4475000000', '4476000000', "
                + "'4490040200', '4490040800', '4490140000', '4490150000', '4490170000', '4490180000', '4490200000', "
                + "'4490300900', '4490301000', '4490303500', '4490303600', '4490309900', '4490330000', '4490350000', "
                + "'4490363000', '4490369900', '4490390000', '4490470000', '4490510000', '4490520800', '4490529900', "
                + "'4490610000', '4490910000', '4490920000', '4490930000', '4490990000', '4491390000', '4491510000', "
                + "'4491520800', '4491529900', '4491910000', '4491990000', '4495000000', '4496000000', '4499000000', "
                + "'4520000000', '4535000000', '4536000000', '4540000000', '4542000000', '4545000000', '4546000000', "
                + "'4570000000', '4571000000', '4572000000', '4573000000', '4574000000', '4590610000', '4590620000', "
                + "'4590630000', '4590640000', '4590650000', '4590660000', '4590670000', '4590820000', '4590830000', "
                + "'4590910000', '4590920000', '4590930000', '4590990000', '4591610000', '4591910000', '4591920000', "
                + "'4591990000', '4599000000', '4600000000', '4636000000', '4645000000', '4646000000', '4671000000', "
                + "'4673000000', '4674000000', '4690000000' ";
        

        // Row counter for the progress bar; every path through the loop, each continue included,
        // advances it exactly once.
        int linha = 1;
        try
        {
            File file = imprime();
            // Opened in overwrite mode. If a file with the same name already exists, for example from
            // the same parameters on the same day, it is replaced by the new lines.
            FileOutputStream fos = new FileOutputStream(file, false);
            // Text is written as UTF-8, and closing the writer after the last line flushes the
            // buffered text to the file.
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(fos, StandardCharsets.UTF_8));
            // map gives the third field for each code and also decides which codes are exported at
            // all; mapRecurso and mapSubFuncao give the two halves of the first field.
            Map map = MapSiops.getMapPrevDespesa();
            Map mapRecurso = MapSiops.getMapFonteRecursoPrevisaoExecucao();
            Map mapSubFuncao = MapSiops.getMapSubFuncao();

            String fr = fonteRecurso == "212" ? "214, 215" : fonteRecurso;
            // Wraps every run of digits in quotes, so "214, 215" becomes "'214', '215'", ready for
            // the IN list. This quoted form is also the key used later in mapRecurso.
            fr = fr.replaceAll("(\\d+)", "'$1'");
            // Concatenating with "" turns a null subFuncao into the text null instead of throwing.
            // The quoting then turns "301, 302" into "'301', '302'".
            String subfr = subFuncao+"";
            subfr = subfr.replaceAll("(\\d+)", "'$1'");
            // Columns: 1 the 3-digit fonte from positions 2 to 4 of FONTE_RECURSO_DALLELIX, 2
            // subfunção code and name, 3 ID_REGFUNCAO, 4 the ficha's code and name, 5 the
            // sub-element's SIOPS code or else the ficha's 8-character code, 6 and 7 the parent
            // record (ID_PARENTE_2, or ID_PARENTE when that is 0), 8 the sub-element's SIOPS code,
            // 9 the ficha's 8-character code. The right join keeps fichas with no empenho, and
            // ordering by column 8 with nulls last groups equal codes together.
            String sql = "SELECT DISTINCT substring(fh.FONTE_RECURSO_DALLELIX FROM 2 FOR 3), S.ID_FUNCAO||' '||S.NOME, S.ID_REGFUNCAO, \n"
                    + "substring(de.ID_DESPESA FROM 1 FOR 8) || ' ' || de.NOME, \n"
                    + "CASE WHEN D.ID_DESPESA_SIOPS IS NOT NULL\n"
                    + "     THEN D.ID_DESPESA_SIOPS\n"
                    + "     ELSE SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8)\n"
                    + "END, substring(dp.ID_DESPESA FROM 1 FOR 8) || ' ' || dp.NOME, substring(dp.ID_DESPESA FROM 1 FOR 8),\n"
                    + "D.ID_DESPESA_SIOPS,\n"
                    + "substring(de.ID_DESPESA FROM 1 FOR 8) \n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "right JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA de ON de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                    + "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "left JOIN CONTABIL_DESPESA DP ON DP.ID_REGDESPESA = CASE WHEN D.ID_PARENTE_2 = 0 THEN D.ID_PARENTE ELSE D.ID_PARENTE_2 END\n"
                    + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                    + "WHERE FH.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ") AND FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND F.ID_FUNCAO = '10'\n"
                    + "AND substring(fh.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) in (" + fr + ")\n"
                    + "AND S.ID_FUNCAO in (" + subfr + ")\n"
                    + "ORDER BY 8 NULLS LAST";

            EddyDataSource.Query qry = acesso.newQuery(sql);
            this.progress.setMaxProgress(qry.getRowCount());

            // Key of the last row whose dotação was computed. A row repeating all three parts
            // recomputes nothing and carries zero dotação, so dotação counts once per run of equal
            // rows.
            String despesa = "";
            String sub_funcao = "";
            String fonte_recurso = "";
            // Keyed by ID_REGFUNCAO plus column 9, these maps remember the first dotação and
            // crédito computed for each ficha code. They are used both to zero repeats inside the
            // loop and to reset totals after it.
            Map<String, Double> listDotacaoInicial = new HashMap<>();
            Map<String, Double> listDotacaoAtual = new HashMap<>();
            // Reruns the same query to map "ficha prefix - SIOPS code" to that SIOPS code, which
            // is checked against dePara when choosing the de/para queries.
            Map listaDespesas = preencherDeParaDespesas(sql);
            List<String> listSub = new ArrayList<>();

            while (qry.next())
            {
                double dotacao_inicial = 0;
                double dotacao_atualizada = 0;
                double despesas_empenhadas = 0;
                double despesas_liquidadas = 0;
                double despesas_pagas = 0;
                double restos_pagar = 0;
                boolean sem_desdobramento = false;
                String id_despesa;
                // Code resolution, where the first match wins: the sub-element's SIOPS code in
                // column 8 is taken as it is, without checking the classification list.
                if(!qry.getString(8).trim().isEmpty())
                    id_despesa = qry.getString(8);
                else
                {
                    // Without a SIOPS code, the parent's 8-character code from column 7 is passed
                    // through Util.Texto.strZeroDireita with length 10 and must then be in the
                    // classification list.
                    if(!qry.getString(7).trim().isEmpty())
                        id_despesa = Util.Texto.strZeroDireita(qry.getString(7), 10);
                    else 
                    {
                        // With column 7 blank and column 5 blank as well, the row has no code to
                        // resolve and is skipped.
                        if(qry.getString(5).trim().isEmpty())
                        {
                            progress.setProgress(linha);
                            linha++;
                            continue;
                        }
                        // First tries the code with two zeros appended. When that is listed, a key
                        // on the same 6-digit prefix ending in 9999 is preferred if map holds one.
                        // Example: "31901300" gives "3190130000" unless map contains "3190139999".
                        if(classificacaoSiops.contains(qry.getString(5)+"00"))
                        {
                            id_despesa = map.containsKey(qry.getString(5).substring(0, 6) + "9999") ? qry.getString(5).substring(0, 6) + "9999" : qry.getString(5)+"00";
                            sem_desdobramento = true;
                        }
                        else
                            if(classificacaoSiops.contains(qry.getString(5).substring(0, 6) + "9900"))
                            {
                                // Second try: the 6-digit prefix plus 9900. Example: "31901101"
                                // gives "3190110100", which is not listed, so "3190119900" is
                                // used.
                                id_despesa = qry.getString(5).substring(0, 6) + "9900";
                                sem_desdobramento = true;
                            }
                            else
                            {
                                // Last resort keeps column 5 unchanged; it must still pass the
                                // list check below and then find an entry in map to be exported.
                                id_despesa = qry.getString(5);
                                sem_desdobramento = true;
                            }
                    }
                    // Rows whose final code is not listed are skipped. Only rows resolved from
                    // column 7 are reported, because every column 5 path sets sem_desdobramento,
                    // and each 8-character prefix is reported once.
                    if(!classificacaoSiops.contains(id_despesa))
                    {
                        if(!sem_desdobramento && !semClasificacaoSiops.contains("\n Despesa: " + id_despesa.substring(0, 8)))
                            semClasificacaoSiops.add("\n Despesa: " + id_despesa.substring(0, 8));
                        progress.setProgress(linha);
                        linha++;
                        continue;
                    }
                }
                // The map value becomes the third output field. A code without an entry is skipped
                // without any message, even when it is listed.
                Object chave = map.get(id_despesa);
                if(chave == null)
                {
                    progress.setProgress(linha);
                    linha++;
                    continue;
                }

                String fonteDeRecurso;
                // This label only serves to tell whether the fonte changed from the previous
                // computed row.
                if(qry.getString(1) != null && !qry.getString(1).isEmpty())
                    fonteDeRecurso = qry.getString(1) +" "+ MapSiops.getMapFonteRecurso().get(qry.getString(1));
                else
                    fonteDeRecurso = "SEM FONTE DE RECURSO PREENCHIDO";
                
                // Dotação is computed only when the code, subfunção or fonte differs from the last
                // computed row; otherwise both dotação values stay 0 for this row.
                if(!despesa.equals(id_despesa) || !sub_funcao.equals(qry.getString(2)) || !fonte_recurso.equals(fonteDeRecurso))
                {
                    double vl_movi = 0;
                    boolean isDePara = false;
                    // De/para applies when the ficha's 6-digit prefix is a key in dePara and
                    // listaDespesas holds the mapped prefix paired with this row's SIOPS code.
                    if(dePara.containsKey(qry.getString(9).substring(0, 6)))
                    {
                        String desp = (String) dePara.get(qry.getString(9).substring(0, 6));
                        
                        String k_desp = desp+" - "+qry.getString(8);
                        if(listaDespesas.containsKey(k_desp))
                        {
                            String aux_desp = (String) listaDespesas.get(k_desp);
                            if(qry.getString(8).equals(aux_desp))
                                isDePara = true;
                        }
                    }
                    if(isDePara)
                    {
                        // Builds a two-entry IN list from the ficha code and the mapped prefix
                        // plus 00, so that fichas under both codes are summed. For example, column
                        // 9 "33903000" mapped to "339031" gives '33903000','33903100'.
                        String aux = "'"+qry.getString(9)+"','"+dePara.get(qry.getString(9).substring(0, 6))+"00'";
                        dotacao_inicial = getOrcadaDePara(qry.getString(3), "S", aux, qry.getString(1));
                        vl_movi = getMovimentoDePara(qry.getString(3), false, "S", aux, qry.getString(1));
                    }
                    else
                    {
                        // Column 9 has 8 characters, so both helpers match it against the first 8
                        // characters of the ficha's expense code.
                        dotacao_inicial = getOrcada(qry.getString(3), "S", qry.getString(9), qry.getString(1));
                        vl_movi = getMovimento(qry.getString(3), false, "S", qry.getString(9), qry.getString(1));
                    }
                    
                    // A ficha key already seen with the same dotação contributes 0 now, so a ficha
                    // appearing under several codes is not counted twice. A different value is
                    // kept but not stored. Example: the first row stores 1000 for key K, and a
                    // later row computing 1000 for K adds 0.
                    if(listDotacaoInicial.containsKey(qry.getString(3)+qry.getString(9)))
                    {
                        double ver_dotIni = listDotacaoInicial.get(qry.getString(3)+qry.getString(9));
                        dotacao_inicial = ver_dotIni == dotacao_inicial ? 0 : dotacao_inicial;
                    }
                    else
                        listDotacaoInicial.put(qry.getString(3)+qry.getString(9), dotacao_inicial);
                    
                    // The same rule applies to the crédito movement of the ficha key.
                    if(listDotacaoAtual.containsKey(qry.getString(3)+qry.getString(9)))
                    {
                        double ver_atual = listDotacaoAtual.get(qry.getString(3)+qry.getString(9));
                        vl_movi = ver_atual == vl_movi ? 0 : vl_movi;
                    }
                    else
                        listDotacaoAtual.put(qry.getString(3)+qry.getString(9), vl_movi);

                    // Uses the values after the zeroing above, so a repeated ficha adds nothing to
                    // either dotação.
                    dotacao_atualizada = vl_movi + dotacao_inicial;

                    // When column 7 is filled, the parent code is remembered instead of
                    // id_despesa, and the next row is compared against it.
                    despesa = qry.getString(7).trim().isEmpty() ? id_despesa : qry.getString(7);
                    sub_funcao = qry.getString(2);
                    fonte_recurso = fonteDeRecurso;
                }

                // listSub is keyed by ID_REGFUNCAO, fonte (214 and 215 as one) and sub. The first
                // row for a given key wins, and every later row with that key is dropped before it
                // reaches acumular, together with any dotação it carried.
                String sub = qry.getString(7).isEmpty() ? qry.getString(5) : qry.getString(7);
                // 214 and 215 collapse to one key because the helpers below query both fontes at
                // once; without this, the same totals would be added twice.
                String chaveSub = qry.getString(3) + " " + ("214".equals(qry.getString(1)) || "215".equals(qry.getString(1)) ? "214,215" : qry.getString(1)) + " " + sub;
                if(listSub.contains(chaveSub))
                {
                    progress.setProgress(linha);
                    linha++;
                    continue;
                }
                listSub.add(chaveSub);
                // The three execution totals use sub: a 10-character value is matched against the
                // sub-element's SIOPS code, and anything else against the parent's first 8
                // characters. Passing bim false makes each sum cumulative through month bim2.
                despesas_empenhadas = getEmpenhado(qry.getString(3), false, "S", qry.getString(1), sub);
                despesas_liquidadas = getLiquidacao(qry.getString(3), false, "S", qry.getString(1), sub);
                despesas_pagas = getPagamento(qry.getString(3), false, "S", qry.getString(1), sub);

                Tabela tab = new Tabela();
                tab.setIdDespesa(id_despesa);
                // aux links this entry to listDotacaoInicial and listDotacaoAtual for the
                // reconciliation after the loop.
                tab.setAux(qry.getString(3)+qry.getString(9));
                tab.setChave(chave);
                tab.setDotacaoInicial(dotacao_inicial);
                tab.setDotacaoAtualizada(dotacao_atualizada);
                tab.setDespesasEmpenhadas(despesas_empenhadas);
                tab.setDespesasLiquidadas(despesas_liquidadas);
                tab.setDespesasPagas(despesas_pagas);
                // restos_pagar is never assigned in this loop, so V5 is always written as zero.
                tab.setRestosPagar(restos_pagar);
                // Merges into an existing entry with the same id_despesa, or appends a new one.
                acumular(tab);

                progress.setProgress(linha);
                linha++;
            }
            // Comma-joined text of the aux keys already handled, searched with contains.
            String dotacoesAjustadas = "";
            for(Tabela desp : despesasGeradas)
            {
                // acumular sums dotação across every row of a code. So the first entry carrying
                // each aux key is reset to the dotação first stored for that key, while later
                // entries with the same key keep their sums.
                if(listDotacaoInicial.containsKey(desp.getAux()))
                {
                    double dotInicial = listDotacaoInicial.get(desp.getAux());
                    if(desp.getDotacaoInicial() != dotInicial)
                    {
                        if(!dotacoesAjustadas.contains(desp.getAux()))
                        {
                            dotacoesAjustadas += desp.getAux()+", ";
                            despesasGeradas.get(despesasGeradas.indexOf(desp)).setDotacaoInicial(dotInicial);
                        }
                    }
                    else
                        dotacoesAjustadas += desp.getAux()+", ";
                    if(listDotacaoAtual.containsKey(desp.getAux()))
                    {
                        double dotAtualizada = listDotacaoAtual.get(desp.getAux());
                        if(desp.getDotacaoAtualizada() != dotAtualizada && !dotacoesAjustadas.contains(desp.getAux()))
                            despesasGeradas.get(despesasGeradas.indexOf(desp)).setDotacaoAtualizada(dotAtualizada);
                    }
                }
            }
            
            // Line numbers in the file count only the written lines, starting at 1.
            int i = 1;
            for (Tabela despesas : despesasGeradas)
            {
                // Entries whose six values are all zero produce no line.
                if(despesas.getDotacaoInicial() == 0 && despesas.getDotacaoAtualizada() == 0
                    && despesas.getDespesasEmpenhadas() == 0 && despesas.getDespesasLiquidadas() == 0
                    && despesas.getDespesasPagas() == 0 && despesas.getRestosPagar() == 0)
                {
                    continue;
                }
                // First field: the MapSiops descriptors looked up with the quoted fonte list and
                // with the raw subFuncao; a missing key is printed as null.
                writer.print(mapRecurso.get(fr) + "_" + mapSubFuncao.get(this.subFuncao));
                writer.print(";");
                // The 10-digit code is printed through the mask #.#.##.##.##.##, which splits it
                // into groups of 1, 1, 2, 2, 2 and 2 digits.
                writer.print(Util.mascarar("#.#.##.##.##.##", despesas.getIdDespesa()));
                writer.print(";");
                writer.print(despesas.getChave());
                writer.print(";");
                // Each value is formatted by Util.parseDoubleToXML, and its dots are replaced by
                // commas; the V labels and bracketed numbers are fixed text on every line.
                writer.print("V0:[>R$" + Util.parseDoubleToXML(despesas.getDotacaoInicial()).replace(".", ",") + "<]:-[13];");
                writer.print("V1:[>R$" + Util.parseDoubleToXML(despesas.getDotacaoAtualizada()).replace(".", ",") + "<]:-[12];");
                writer.print("V2:[>R$" + Util.parseDoubleToXML(despesas.getDespesasEmpenhadas()).replace(".", ",") + "<]:-[9];");
                writer.print("V3:[>R$" + Util.parseDoubleToXML(despesas.getDespesasLiquidadas()).replace(".", ",") + "<]:-[10];");
                writer.print("V4:[>R$" + Util.parseDoubleToXML(despesas.getDespesasPagas()).replace(".", ",") + "<]:-[11];");
                writer.print("V5:[>R$" + Util.parseDoubleToXML(despesas.getRestosPagar()).replace(".", ",") + "<]:-[14];");
                // Each line ends with its number and the fixed #C6 marker, then a newline.
                writer.print("#L" + i + ";#C6;\n");
                i++;
            }
            setArquivo(file);
            writer.close();

        } 
        catch (FileNotFoundException e)
        {
            // A missing folder or an unwritable path reaches the caller as FileNotFoundException;
            // other exceptions also propagate, because exportar declares throws Exception.
            throw e;
        } finally
        {
            // Runs on every exit path, so the dialog closes even when the export fails.
            this.progress.dispose();
        }

    }

    @Override
    public boolean usarBimetre() throws Exception
    {
        return true;
    }

    /**
     * Runs the given query and maps "first 6 characters of column 9 - column 8" to column 8,
     * keeping the first value seen for each key. A row with a blank column 8 reuses the previous
     * key, so it adds nothing, unless such rows come first, in which case an empty key with an
     * empty value is stored. On any exception it prints to standard error and returns null.
     */
    public Map preencherDeParaDespesas(String sql)
    {
        Map despesas = new HashMap();
        String key = "";
        String value = "";
        try
        {
            EddyDataSource.Query qry = this.acesso.newQuery(sql);
            while(qry.next())
            {
                    if(!qry.getString(8).isEmpty())
                    {
                        key = qry.getString(9).substring(0, 6)+" - "+qry.getString(8);
                        value = qry.getString(8);
                    }
                if(!despesas.containsKey(key))
                    despesas.put(key, value);
            }
            return despesas;
        } 
        catch (Exception e)
        {
            System.err.println("Erro ao preencher de/para despesas" + e.getCause());
        }
        return null;
    }
    
    /**
     * Sums the empenho values of types EMO and EOA for one ID_REGFUNCAO, fonte and sub-element,
     * within the órgão and exercise in Global, filtering months on the empenho date. The fonte
     * digits are inserted without quotes, so "214" or "215" becomes IN (214,215). An empty fonte
     * instead requires FONTE_RECURSO_DALLELIX to be null.
     */
    private double getEmpenhado(String id_regfuncao,boolean bim,String alias,String fonte_recurso, String subelemento)
    {
        String condicao = "";
        String sql_intra = "";
        String sql_despesa = "";
        //Condição da sub-funcao
        condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(id_regfuncao);

        if(bim)
            condicao += "\nAND EXTRACT(MONTH FROM E.DATA) BETWEEN " + this.bim1 + " AND " + this.bim2;
        else
            condicao += "\nAND EXTRACT(MONTH FROM E.DATA) <= " + this.bim2;

        // Ten characters means a sub-element SIOPS code; any other length is compared with the
        // first 8 characters of the parent expense.
        if(subelemento.length() == 10)
            sql_despesa = "\nAND D.ID_DESPESA_SIOPS = " + Util.quotarStr(subelemento);
        else
            sql_despesa = "\nAND SUBSTRING(DP.ID_DESPESA FROM 1 FOR 8) = " + Util.quotarStr(subelemento);
        
        fonte_recurso = fonte_recurso.equals("214") || fonte_recurso.equals("215") ? "214,215" : fonte_recurso;
        String sql = "SELECT SUM(E.VALOR)\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_DESPESA de ON de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA DP ON DP.ID_REGDESPESA = CASE WHEN D.ID_PARENTE_2 = 0 THEN D.ID_PARENTE ELSE D.ID_PARENTE_2 END\n"
                + "WHERE " + sql_intra + "\n"
                + "E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND E.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA')"
                + condicao
                + sql_despesa
                + (fonte_recurso != null && !fonte_recurso.isEmpty() ?
                "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) in (" + fonte_recurso + ")" : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = this.acesso.newQuery(sql);

        // Returns 0 only when the query yields no row at all.
        return qry.next() ? qry.getDouble(1) : 0;
    }

    /**
     * Applies the filters of getEmpenhado to liquidações joined to their empenho, also accepting
     * types SEO and SOA and taking the month from the liquidação date. Here the fonte numbers are
     * quoted, so "214,215" becomes '214','215'.
     */
    private double getLiquidacao(String id_regfuncao,boolean bim,String alias,String fonte_recurso, String subelemento)
    {
        String condicao = "";
        String sql_intra = "";
        String sql_despesa = "";
        //Condição da sub-funcao
        condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(id_regfuncao);

        if(bim)
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + this.bim1 + " AND " + this.bim2;
        else
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + this.bim2;

        if(subelemento.length() == 10)
            sql_despesa = "\nAND D.ID_DESPESA_SIOPS = " + Util.quotarStr(subelemento);
        else
            sql_despesa = "\nAND SUBSTRING(DP.ID_DESPESA FROM 1 FOR 8) = " + Util.quotarStr(subelemento);
        
        fonte_recurso = fonte_recurso.equals("214") || fonte_recurso.equals("215") ? "214,215" : fonte_recurso;
        fonte_recurso = fonte_recurso.replaceAll("(\\d+)", "'$1'");
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "left JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_DESPESA de ON de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA DP ON DP.ID_REGDESPESA = CASE WHEN D.ID_PARENTE_2 = 0 THEN D.ID_PARENTE ELSE D.ID_PARENTE_2 END\n"
                + "WHERE " + sql_intra + "\n"
                + "E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND E.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')"
                + condicao
                + sql_despesa
                + (fonte_recurso != null && !fonte_recurso.isEmpty() ?
                "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) in (" + fonte_recurso + ")" : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = this.acesso.newQuery(sql);

        return qry.next() ? qry.getDouble(1) : 0;
    }

    /**
     * Mirrors getLiquidacao over CONTABIL_PAGAMENTO, with the month filter on the pagamento's own
     * date.
     */
    private double getPagamento(String id_regfuncao,boolean bim,String alias,String fonte_recurso, String subelemento)
    {
        String condicao = "";
        String sql_intra = "";
        String sql_despesa = "";
        //Condição da sub-funcao
        condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(id_regfuncao);

        if(bim)
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + this.bim1 + " AND " + this.bim2;
        else
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + this.bim2;

        if(subelemento.length() == 10)
            sql_despesa = "\nAND D.ID_DESPESA_SIOPS = " + Util.quotarStr(subelemento);
        else
            sql_despesa = "\nAND SUBSTRING(DP.ID_DESPESA FROM 1 FOR 8) = " + Util.quotarStr(subelemento);
        
        fonte_recurso = fonte_recurso.equals("214") || fonte_recurso.equals("215") ? "214,215" : fonte_recurso;
        fonte_recurso = fonte_recurso.replaceAll("(\\d+)", "'$1'");
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_PAGAMENTO L\n"
                + "left JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_DESPESA de ON de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA DP ON DP.ID_REGDESPESA = CASE WHEN D.ID_PARENTE_2 = 0 THEN D.ID_PARENTE ELSE D.ID_PARENTE_2 END\n"
                + "WHERE " + sql_intra + "\n"
                + "E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND E.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')"
                + condicao
                + sql_despesa
                + (fonte_recurso != null && !fonte_recurso.isEmpty() ?
                "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) in (" + fonte_recurso + ")" : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = this.acesso.newQuery(sql);

        return qry.next() ? qry.getDouble(1) : 0;
    }

    /**
     * Sums VL_ORCADA of fichas of type O for one ID_REGFUNCAO, expense code and fonte. No date
     * filter applies, so the result covers the whole exercise.
     */
    private double getOrcada(String id_regfuncao, String alias, String despesa, String fonte_recurso)
    {
        String condicao = "";
        String sql_intra = "";
        String sql_despesa;

        //Condição da sub-funcao
        condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(id_regfuncao);
        
        // For a 10-character code, only its first 8 characters are compared with the whole
        // ID_DESPESA.
        if(despesa.length() == 10)
            sql_despesa = "\nAND D.ID_DESPESA = " + Util.quotarStr(despesa.substring(0, 8));
        else
            sql_despesa = "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) = " + Util.quotarStr(despesa);

        fonte_recurso = fonte_recurso.equals("214") || fonte_recurso.equals("215") ? "214,215" : fonte_recurso;
        fonte_recurso = fonte_recurso.replaceAll("(\\d+)", "'$1'");
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH  \n"
                + "left JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE " + sql_intra + " FH.TIPO_FICHA IN ('O')\n"
                + "AND FH.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "AND FH.ID_EXERCICIO = " + Global.exercicio
                + condicao
                + sql_despesa
                + (fonte_recurso != null && !fonte_recurso.isEmpty()?
                "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) in (" + fonte_recurso + ")" : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = this.acesso.newQuery(sql);

        return qry.next() ? qry.getDouble(1) : 0;
    }
    
    /**
     * Works like getOrcada, except that despesa is a ready quoted IN list built in exportar, so
     * fichas under any listed 8-character code are summed together.
     */
    private double getOrcadaDePara(String id_regfuncao, String alias, String despesa, String fonte_recurso)
    {
        String condicao = "";
        String sql_intra = "";
        String sql_despesa = "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) in (" + despesa + ")";
        
        condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(id_regfuncao);

        // The quoted copy goes into the SQL, while the original string decides between the IN
        // filter and the null-fonte filter. Both give the same choice, since quoting an empty
        // string leaves it empty.
        String fr = fonte_recurso.equals("214") || fonte_recurso.equals("215") ? "214,215" : fonte_recurso;
        fr = fr.replaceAll("(\\d+)", "'$1'");
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH  \n"
                + "left JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE " + sql_intra + " FH.TIPO_FICHA IN ('O')\n"
                + "AND FH.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "AND FH.ID_EXERCICIO = " + Global.exercicio
                + condicao
                + sql_despesa
                + (fonte_recurso != null && !fonte_recurso.isEmpty() ?
                "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) in (" + fr + ")" : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = this.acesso.newQuery(sql);

        return qry.next() ? qry.getDouble(1) : 0;
    }
    
    /**
     * Maps each 6-digit SIOPS prefix to its 6-digit SYRIRIA prefix, level 6 only, for the current
     * exercise. Pairs where both prefixes are equal are left out. When one SIOPS prefix has
     * several SYRIRIA prefixes, the last one in ID_DESPESA order is kept.
     */
    private Map preencherMapDePara()
    {
        // Keyed by the SIOPS prefix; exportar looks it up with the first 6 characters of the ficha
        // code in column 9.
        HashMap<String, String> dePara = new HashMap();
        // get syriria e siops
        String sql = "select DISTINCT substring(cd.ID_DESPESA FROM 1 FOR 6) AS SYRIRIA, \n"
                    + "substring(COALESCE(cd.ID_DESPESA_SIOPS, '') FROM 1 FOR 6)  AS SIOPS \n"
                    + "from contabil_despesa cd  \n"
                    + "where cd.id_exercicio =" + Global.exercicio
                    + " AND (COALESCE(cd.ID_DESPESA_SIOPS, '') <> '')\n"
                    + "and cd.NIVEL = 6 \n"
                    + "ORDER BY cd.ID_DESPESA";
        
        EddyDataSource.Query qry = this.acesso.newQuery(sql);
        while (qry.next()) 
        {
            if (!qry.getString(1).equals(qry.getString(2)))
                dePara.put(qry.getString(2), qry.getString(1));
        }
        return dePara;
    }
    
    /**
     * Sums CONTABIL_CREDITO values on fichas of types O, S, E and X for one ID_REGFUNCAO, expense
     * code and fonte, cumulative through month bim2 when bim is false. exportar adds the result to
     * the dotação inicial to get the dotação atualizada.
     */
    private double getMovimento(String id_regfuncao,boolean bim,String alias,String despesa, String fonte_recurso)
    {
        String condicao = "";
        String sql_intra = "";
        String sql_despesa = "";

        condicao = "\n" + "and " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(id_regfuncao);

        // A 10-character code is compared with the SIOPS code of the ficha's expense, and anything
        // shorter with the first 8 characters of its ID_DESPESA.
        if(despesa.length() == 10)
            sql_despesa = "\nAND D.ID_DESPESA_SIOPS = " + Util.quotarStr(despesa);
        else
            sql_despesa = "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) = " + Util.quotarStr(despesa);

        if(bim)
            condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) BETWEEN " + this.bim1 + " AND " + this.bim2;
        else
            condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) <= " + this.bim2;

        // As in getEmpenhado, the fonte digits go into the IN list without quotes.
        fonte_recurso = fonte_recurso.equals("214") || fonte_recurso.equals("215") ? "214,215" : fonte_recurso;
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
                + sql_despesa
                + (fonte_recurso != null && !fonte_recurso.isEmpty() ?
                "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) in (" + fonte_recurso + ")" : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = this.acesso.newQuery(sql);
        
        return qry.next() ? qry.getDouble(1) : 0;
    }

    /**
     * Crédito total for a quoted IN list of 8-character codes; it is the counterpart of
     * getOrcadaDePara, used when exportar chooses de/para.
     */
    private double getMovimentoDePara(String id_regfuncao,boolean bim,String alias,String despesa, String fonte_recurso)
    {
        String condicao = "";
        String sql_intra = "";
        String sql_despesa = "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) in (" + despesa + ")";

        condicao = "\n" + "and " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(id_regfuncao);

        if(bim)
            condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) BETWEEN " + this.bim1 + " AND " + this.bim2;
        else
            condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) <= " + this.bim2;

        fonte_recurso = fonte_recurso.equals("214") || fonte_recurso.equals("215") ? "214,215" : fonte_recurso;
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
                + sql_despesa
                + (fonte_recurso != null && !fonte_recurso.isEmpty() ?
                "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) in (" + fonte_recurso + ")" : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = this.acesso.newQuery(sql);
        
        return qry.next() ? qry.getDouble(1) : 0;
    }
    
    /**
     * Creates a new dialog for each run, with no owner, and calls update so the label text shows
     * before the long query work begins.
     */
    private void iniciarProgresso()
    {
        this.progress = new DlgProgresso(null, 0, 0);
        this.progress.getLabel().setText("Exportando arquivo...");
        this.progress.update(this.progress.getGraphics());
        this.progress.setVisible(true);
    }

    /**
     * Returns the field itself, so the caller sees every message exportar added to it.
     */
    public List<String> getSemClasificacaoSiops()
    {
        return semClasificacaoSiops;
    }

    public void setSemClasificacaoSiops(List<String> semClasificacaoSiops)
    {
        this.semClasificacaoSiops = semClasificacaoSiops;
    }

    public File getArquivo()
    {
        return arquivo;
    }

    public void setArquivo(File arquivo)
    {
        this.arquivo = arquivo;
    }
    
    
    /**
     * One output line: the code, the map value written as the third field, aux as the ficha key
     * for dotação reconciliation, and the six money values summed by acumular.
     */
    public class Tabela
    {
        private String idDespesa;
        /**
         * ID_REGFUNCAO followed directly by the ficha's 8-character code, with no separator.
         */
        private String aux;
        private Object chave;
        private double dotacaoInicial;
        private double dotacaoAtualizada;
        private double despesasEmpenhadas;
        private double despesasLiquidadas;
        private double despesasPagas;
        private double restosPagar;
        
        public String getIdDespesa()
        {
            return idDespesa;
        }

        public void setIdDespesa(String idDespesa)
        {
            this.idDespesa = idDespesa;
        }

        public Object getChave()
        {
            return chave;
        }

        public void setChave(Object chave)
        {
            this.chave = chave;
        }
        
        public double getDotacaoInicial()
        {
            return dotacaoInicial;
        }

        public double getDotacaoAtualizada()
        {
            return dotacaoAtualizada;
        }

        public void setDotacaoAtualizada(double dotacaoAtualizada)
        {
            this.dotacaoAtualizada = dotacaoAtualizada;
        }

        public void setDotacaoInicial(double dotacaoInicial)
        {
            this.dotacaoInicial = dotacaoInicial;
        }

        public double getDespesasEmpenhadas()
        {
            return despesasEmpenhadas;
        }

        public void setDespesasEmpenhadas(double despesasEmpenhadas)
        {
            this.despesasEmpenhadas = despesasEmpenhadas;
        }

        public double getDespesasLiquidadas()
        {
            return despesasLiquidadas;
        }

        public void setDespesasLiquidadas(double despesasLiquidadas)
        {
            this.despesasLiquidadas = despesasLiquidadas;
        }

        public double getDespesasPagas()
        {
            return despesasPagas;
        }

        public void setDespesasPagas(double despesasPagas)
        {
            this.despesasPagas = despesasPagas;
        }

        public double getRestosPagar()
        {
            return restosPagar;
        }

        public void setRestosPagar(double restosPagar)
        {
            this.restosPagar = restosPagar;
        }

        public String getAux()
        {
            return aux;
        }

        public void setAux(String aux)
        {
            this.aux = aux;
        }
        
    }
    
    /**
     * Merges tab into the first entry with the same idDespesa by adding all six values, keeping
     * that entry's aux and chave; when there is no such entry, tab is appended. Each code
     * therefore appears once in despesasGeradas, in the order it was first seen.
     */
    private void acumular(Tabela tab)
    {
        boolean inseriu = false;
        for(Tabela despesasGerada : despesasGeradas)
        {
            if(!despesasGerada.getIdDespesa().equals(tab.getIdDespesa()))
                continue;
            
            // Tabela does not override equals, so indexOf finds this same object, and the setters
            // below change it in place.
            int idx = despesasGeradas.indexOf(despesasGerada);
            
            double dotacao = despesasGerada.getDotacaoInicial() + tab.getDotacaoInicial();
            double atualizada = despesasGerada.getDotacaoAtualizada() + tab.getDotacaoAtualizada();
            double despEmpenhada = despesasGerada.getDespesasEmpenhadas() + tab.getDespesasEmpenhadas();
            double despLiquidada = despesasGerada.getDespesasLiquidadas() + tab.getDespesasLiquidadas();
            double despPagas = despesasGerada.getDespesasPagas() + tab.getDespesasPagas();
            double restosPagar = despesasGerada.getRestosPagar() + tab.getRestosPagar();

            despesasGeradas.get(idx).setDotacaoInicial(dotacao);
            despesasGeradas.get(idx).setDotacaoAtualizada(atualizada);
            despesasGeradas.get(idx).setDespesasEmpenhadas(despEmpenhada);
            despesasGeradas.get(idx).setDespesasLiquidadas(despLiquidada);
            despesasGeradas.get(idx).setDespesasPagas(despPagas);
            despesasGeradas.get(idx).setRestosPagar(restosPagar);
            
            inseriu = true;
            break;
        }
        if(!inseriu)
            despesasGeradas.add(tab);
    }
}
