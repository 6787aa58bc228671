/*
 * Builds a report of health-function (função '10') spending by resource source, subfunção, despesa
 * and sub-element, then shows it in a viewer or prints it. exibirRelatorio first calls
 * getRelatorio, which runs one listing query over expense fichas. For each row it calls getOrcada
 * and getMovimento for the dotação columns and getEmpenhado, getLiquidacao and getPagamento for
 * the execution columns, then merges rows that share an id through acumular. Every query reads the
 * same state: the organ list in where, the month limit bim2 and the covid flag. setCovid must
 * therefore be called before exibirRelatorio or getRelatorio. The constructor opens a progress
 * dialog, which exibirRelatorio closes at the end.
 */
package relatorio.siops;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptSiopsPrevisaoDespesa {

    /**
     * Made visible in the constructor. getRelatorio sets its maximum and position, and
     * exibirRelatorio hides it before printing and disposes it at the end.
     */
    private final DlgProgresso progress;
    private final Acesso acesso;
    /**
     * Month bounds. bim1 is read only when a query method gets bim true. Every call in
     * getRelatorio passes false, so there only bim2 applies, as a cumulative "month <= bim2"
     * limit.
     */
    private final int bim1, bim2;
    /**
     * Printed after "PERÍODO: ". When it is exactly "6º BIMESTRE", it also sets the
     * ultimo_bimestre report parameter.
     */
    private final String bimestre;
    /**
     * Text pasted as-is inside "IN (...)" for the organ ids in every query, so it must already be
     * a valid comma-separated SQL list.
     */
    private final String where;
    /**
     * True opens the Jasper viewer; false sends the report straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Maps three-digit legacy source codes to labels for the fonte column. A code missing here
     * would print as "null" after the number, because map get returns null and string
     * concatenation writes it out.
     */
    private final HashMap<String, String> mapFonteRecurso = new HashMap<>();

    /**
     * When false, fichas with aplicação '312' or with the covid source prefix are excluded; when
     * true, only those fichas are kept.
     */
    private Boolean covid = false;

    /**
     * Stores the period and filter, opens the progress dialog and fills the label map. The
     * bimestre label, not the month numbers, decides the title and the ultimo_bimestre flag.
     */
    public RptSiopsPrevisaoDespesa(Acesso acesso, Boolean visualizar, int bim, int bim1, int bim2, String bimestre, String condicao, Dialog dlg) {
        this.acesso = acesso;
        ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.where = condicao;

        // Built with zero bounds; getRelatorio later sets the maximum to the number of query rows.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once so the label shows before the long run of queries that follows
        // on the same thread.
        progress.update(progress.getGraphics());
        // The map must be filled before getRelatorio builds the fonte labels.
        preencheMap();
    }

    /**
     * Keys are only legacy codes. Newer codes, such as '601', reach a label only after the SQL
     * CASE in getRelatorio maps them to a legacy code, such as '212'.
     */
    private void preencheMap() {
        mapFonteRecurso.put("001", "Recursos Ordinários");
        mapFonteRecurso.put("090", "Outros Recursos Não Vinculados");
        //EDUCAÇÃO////////////////////////////////////////////////////////////////////////////////////////////////////
        mapFonteRecurso.put("111", "Receitas de Impostos e de Transferência de Impostos - Educação");
        mapFonteRecurso.put("112", "Transferências do FUNDEB 60%");
        mapFonteRecurso.put("113", "Transferências do FUNDEB 40%");
        mapFonteRecurso.put("114", "Transferências do FUNDEB 60% ? Complementação da União");
        mapFonteRecurso.put("115", "Transferências do FUNDEB 40% ? Complementação da União");
        mapFonteRecurso.put("120", "Transferência do Salário-Educação");
        mapFonteRecurso.put("121", "Transferências de Recursos do FNDE Referentes ao Programa Dinheiro Direto na Escola (PDDE)");
        mapFonteRecurso.put("122", "Transferências de Recursos do FNDE Referentes ao Programa Nacional de Alimentação Escolar (PNAE)");
        mapFonteRecurso.put("123", "Transferências de Recursos do FNDE Referentes ao Programa Nacional de Apoio ao Transporte Escolar (PNATE)");
        mapFonteRecurso.put("124", "Outras Transferências de Recursos do FNDE");
        mapFonteRecurso.put("125", "Transferências de Convênios - Educação");
        mapFonteRecurso.put("130", "Operações de Crédito Vinculadas à Educação");
        mapFonteRecurso.put("140", "Royalties do Petróleo destinados à Educação");
        mapFonteRecurso.put("190", "Outros Recursos Destinados à Educação");
        //SAUDE///////////////////////////////////////////////////////////////////////////////////////////////////////
        mapFonteRecurso.put("211", "Receitas de Impostos e de Transferência de Impostos - Saúde");
        mapFonteRecurso.put("212", "Transferências Fundo a Fundo de Recursos do SUS provenientes do Governo Federal");
        mapFonteRecurso.put("213", "Transferências Fundo a Fundo de Recursos do SUS provenientes do Governo Estadual");
        mapFonteRecurso.put("214", "Transferências Fundo a Fundo de Recursos do SUS provenientes do Governo Federal");
        mapFonteRecurso.put("215", "Transferências Fundo a Fundo de Recursos do SUS provenientes do Governo Federal");
        mapFonteRecurso.put("220", "Transferências de Convênios destinadas à Saúde");
        mapFonteRecurso.put("230", "Operações de Crédito vinculadas à Saúde");
        mapFonteRecurso.put("240", "Royalties do Petróleo destinados à Saúde");
        mapFonteRecurso.put("290", "Outros Recursos Destinados à Saúde");
        //ASSISTENCIA SOCIAL/////////////////////////////////////////////////////////////////////////////////////
        mapFonteRecurso.put("311", "Transferência de Recursos do Fundo Nacional de Assistência Social - FNAS");
        mapFonteRecurso.put("312", "Transferências de Convênios - Assistência Social");
        mapFonteRecurso.put("390", "Outros Recursos Destinados à Assistência Social");

        mapFonteRecurso.put("410", "Recursos destinados ao RPPS - Plano Previdenciário");
        mapFonteRecurso.put("420", "Recursos destinados ao RPPS - Plano Financeiro");
        mapFonteRecurso.put("450", "Recursos destinados ao RGPS");

        mapFonteRecurso.put("910", "Recursos próprios dos consórcios");
        mapFonteRecurso.put("920", "Recursos de Operações de Crédito");
        mapFonteRecurso.put("930", "Recursos de Alienação de Bens/Ativos");
        mapFonteRecurso.put("940", "Outras vinculações de transferências");
        mapFonteRecurso.put("950", "Outras vinculações de taxas e contribuições");
        mapFonteRecurso.put("970", "Recursos extraorçamentários");
        mapFonteRecurso.put("980", "Recursos não classificados ? a classificar");
        mapFonteRecurso.put("990", "Outras Destinações Vinculadas de Recursos");
    }

    /**
     * Gets the rows first, so the progress dialog covers the slow queries. It then reads the
     * header data from CONTABIL_ORGAO for Global.Orgao.id and the signature names from EXERCICIO,
     * and fills the compiled template with both.
     */
    public void exibirRelatorio() {
        String cidade = null, secretaria = null, setor = null, estado = null;
        List<Tabela> lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        //CABEÇALHO MUNICIPIO
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If no organ row comes back, the JDBC getters fail on a cursor that is not on a row.
            // The SQLException is caught and logged, and cidade, estado and the crest bytes stay
            // null.
            qry.next();
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // With no bytes the icon holds no image, so the "logo" parameter is null and the template
        // shows no crest.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        String nome_bim = "PERÍODO: " + bimestre;
        Map<String, Object> parametros = new HashMap<>();
        parametros.put("orgao", cidade);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are never assigned in this method, so both parameters go to the
        // template as null.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        String conInterno = qry_as.getString("CONTROLE");
        String cargo_conInterno = qry_as.getString("CARGO_CONTROLE");

        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);

        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);

        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);
        // This is an exact string comparison, so a label such as "6º bimestre" would give false.
        parametros.put("ultimo_bimestre", bimestre.equals("6º BIMESTRE"));

        try {
            // The bean data source reads Tabela through its getters, so the template's field names
            // must match them, e.g. fonte_recurso, dotacao_atualizada, desp_paga.
            InputStream input = this.getClass().getResourceAsStream("/rpt/relatorioDespesaPorFonteRecursoAtencaoBasica.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                // The false argument turns off exit-on-close, so closing the viewer does not end
                // the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // The false argument prints to the default printer without a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after success and after a caught JRException alike, so the dialog is closed on
        // both paths.
        progress.dispose();
    }

    /**
     * Returns one Tabela per distinct id, in the order the query first yields each id. Rows with
     * the same mapped source, ID_REGFUNCAO and despesa code are summed into one entry.
     */
    public List<Tabela> getRelatorio() {
        List<Tabela> lista = new ArrayList<>();
        String fontes, dallelix;
        Integer tam;
        // From 2022 on, the new source codes are listed, and the covid test compares the first 4
        // characters of FONTE_RECURSO_DALLELIX with '1602'. Before that, legacy codes are listed
        // and the first 6 characters are compared with '121421'.
        if (Global.exercicio >= 2022) {
            fontes = "'500', '501', '600', '601', '602', '603', '621', '631', '632', '633', '634', '635', '636', '659', '899'";
            tam = 4;
            dallelix = "'1602'";
        } else {
            fontes = "'001', '211', '214', '215', '213', '220', '230', '240', '290'";
            tam = 6;
            dallelix = "'121421'";
        }

        // Columns: 1 source code (characters 2–4 of FONTE_RECURSO_DALLELIX); 2 that code mapped to
        // its legacy equivalent, e.g. '601' → '212'; 3 subfunção label; 4 ID_REGFUNCAO; 5 and 6
        // despesa label and eight-digit code; 7 and 8 sub-element label and code. When the
        // empenho's sub-element has ID_DESPESA_SIOPS, that code wins, cut to six digits plus '00',
        // e.g. "33903099" → "33903000". The right join keeps fichas with no empenho, whose columns
        // 7 and 8 come back null. ORDER BY 2, 4, 5 keeps rows of one source, subfunção and despesa
        // together, which the dotação check in the loop depends on.
        String sql = "SELECT DISTINCT substring(fh.FONTE_RECURSO_DALLELIX FROM 2 FOR 3)AS fonte_recurso, "
                + "CASE SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3)\n"
                + "   WHEN '500' THEN '211'\n"
                + "   WHEN '501' THEN '211'\n"
                + "   WHEN '214' THEN '212'\n"
                + "   WHEN '215' THEN '212'\n"
                + "   WHEN '600' THEN '212'\n"
                + "   WHEN '601' THEN '212'\n"
                + "   WHEN '602' THEN '212'\n"
                + "   WHEN '603' THEN '212'\n"
                + "   WHEN '621' THEN '213'\n"
                + "   WHEN '631' THEN '220'\n"
                + "   WHEN '632' THEN '220'\n"
                + "   WHEN '633' THEN '220'\n"
                + "   WHEN '634' THEN '230'\n"
                + "   WHEN '635' THEN '240'\n"
                + "   WHEN '636' THEN '240'\n"
                + "   WHEN '659' THEN '290'\n"
                + "   WHEN '899' THEN '001'\n"
                + "ELSE SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) END AS RECURSO, "
                + "S.ID_FUNCAO||' '||S.NOME, S.ID_REGFUNCAO,\n"
                + "CASE WHEN d.id_despesa_siops IS NOT NULL\n"
                + "THEN substring(d.ID_DESPESA_siops FROM 1 FOR 6) || '00'\n"
                + "ELSE substring(de.ID_DESPESA FROM 1 FOR 8) END || ' ' || de.NOME,\n"
                + "CASE WHEN D.ID_DESPESA_SIOPS IS NOT NULL\n"
                + "THEN SUBSTRING(D.ID_DESPESA_SIOPS FROM 1 FOR 6) || '00'\n"
                + "ELSE SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8) END,\n"
                + "CASE WHEN D.ID_DESPESA_SIOPS IS NOT NULL\n"
                + "THEN SUBSTRING(D.ID_DESPESA_SIOPS FROM 1 FOR 8)\n"
                + "ELSE SUBSTRING(DP.ID_DESPESA FROM 1 FOR 8) END || ' ' || DP.NOME, substring(dp.ID_DESPESA FROM 1 FOR 8)\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "right JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA de ON de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "left JOIN CONTABIL_DESPESA DP ON DP.ID_REGDESPESA = D.ID_PARENTE_2\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "WHERE FH.ID_ORGAO IN (" + where + ") AND FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND F.ID_FUNCAO = '10'\n"
                + "AND substring(fh.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) IN (" + fontes + ")"
                + (getCovid()
                ? "\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) = '312'\n"
                + "AND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 1 FOR " + tam + ") = " + dallelix
                : "\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) <> '312'\n"
                + "AND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 1 FOR " + tam + ") <> " + dallelix)
                + "\nORDER BY 2, 4, 5";
        // In covid mode, both the aplicação '312' test and the prefix test must match. Otherwise
        // both must differ, so a ficha matching either one is excluded. Because SQL comparisons
        // with NULL are unknown, a ficha with a null ID_APLICACAO or source is dropped in both
        // modes.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        //TABELA DESPESA
        int registro = qry.getRowCount();
        // The maximum counts every row returned, including any skipped in the loop below.
        progress.setMaxProgress(registro);
        int i = 0;
        String despesa = "", sub_funcao = "", fonte_recurso = "";
        while (qry.next()) {
            // The continue jumps past i++, so a skipped row adds nothing and does not move the
            // progress bar.
            if (qry.getString(1).equals("560")) {
                continue;
            }
            Tabela tab = new Tabela();
            progress.setProgress(i);
            // A row with no mapped code gets id "-1" and only the label. It is never passed to
            // acumular, so it does not reach the list.
            if (qry.getString(2) == null || qry.getString(2).isEmpty()) {
                tab.setFonte_recurso("SEM FONTE DE RECURSO PREENCHIDO");
                tab.setId("-1");
            } else {
                // The two branches do the same work. They differ only in that this one writes the
                // literal "212 " label prefix, while the other builds it from the mapped code and
                // also leaves out raw code '930'.
                if ("212".equalsIgnoreCase(qry.getString(2))) {
                    // The id omits the sub-element, e.g. "212" + "57" + "33903000" →
                    // "2125733903000". Rows for different sub-elements of one despesa therefore
                    // share an id, and acumular merges them into one line that keeps the first
                    // row's sub-element label.
                    tab.setId(qry.getString(2) + qry.getString(4) + qry.getString(6));
                    tab.setFonte_recurso("212 " + mapFonteRecurso.get(qry.getString(2)));
                    tab.setSub_funcao(qry.getString(3));
                    tab.setDescricao_despesa(qry.getString(5));
                    tab.setDescricao_subelemento(qry.getString(7));
                    // dotação já lançada na linha anterior da mesma despesa, subfunção e fonte
                    if (despesa.equals(qry.getString(6)) && sub_funcao.equals(qry.getString(3)) && fonte_recurso.equals(tab.getFonte_recurso())) {
                        // getOrcada and getMovimento ignore the sub-element and sum over the whole
                        // source group. Raw codes '600' and '601' for the same subfunção and
                        // despesa therefore get the same dotação, and sorting places them next to
                        // each other. The first row takes the group's value, e.g. 100000.00, and
                        // the next gets 0, so the merged entry counts it once.
                        tab.setDotacao_inicial(0.0);
                        tab.setDotacao_atualizada(0.0);
                    } else {
                        // The raw code (column 1) is passed, and grupoFonteRecurso widens it to
                        // its whole group. Alias "S" points the subfunção filter at the subfunção
                        // join of the called query.
                        double vl_orcada = getOrcada(qry.getString(4), "S", qry.getString(6), qry.getString(1));
                        tab.setDotacao_inicial(vl_orcada);
                        double vl_movi = getMovimento(qry.getString(4), false, "S", qry.getString(6), qry.getString(1));
                        // Dotação atualizada is the orçada plus credits through month bim2, e.g.
                        // 100000.00 + 25000.00 = 125000.00.
                        double vl_atualizar = vl_movi + vl_orcada;
                        tab.setDotacao_atualizada(vl_atualizar);
                        despesa = qry.getString(6);
                        sub_funcao = qry.getString(3);
                        fonte_recurso = tab.getFonte_recurso();
                    }
                    // Execution is matched to the exact raw code and to this row's sub-element
                    // (column 8), not to the group. Each raw-code and sub-element row therefore
                    // brings only its own amounts, which acumular then sums.
                    double vl_empenho = getEmpenhado(qry.getString(4), false, "S", qry.getString(6), qry.getString(1), qry.getString(8));
                    tab.setDesp_empenhada(vl_empenho);
                    double vl_liquida = getLiquidacao(qry.getString(4), false, "S", qry.getString(6), qry.getString(1), qry.getString(8));
                    tab.setDesp_liquidada(vl_liquida);
                    double vl_pagamento = getPagamento(qry.getString(4), false, "S", qry.getString(6), qry.getString(1), qry.getString(8));
                    tab.setDesp_paga(vl_pagamento);
                    // Adds into an existing entry with the same id, or appends a new one.
                    acumular(tab, lista);
                } else {
                    // Rows whose raw code is '930' are left out of the list in this branch.
                    if (!"930".equalsIgnoreCase(qry.getString(1))) {
                        tab.setId(qry.getString(2) + qry.getString(4) + qry.getString(6));
                        // The label is the mapped code plus its map text, e.g. "213 " followed by
                        // the label for '213'.
                        tab.setFonte_recurso(qry.getString(2) + " " + mapFonteRecurso.get(qry.getString(2)));
                        tab.setSub_funcao(qry.getString(3));
                        tab.setDescricao_despesa(qry.getString(5));
                        tab.setDescricao_subelemento(qry.getString(7));
                        if (despesa.equals(qry.getString(6)) && sub_funcao.equals(qry.getString(3)) && fonte_recurso.equals(tab.getFonte_recurso())) {
                            tab.setDotacao_inicial(0.0);
                            tab.setDotacao_atualizada(0.0);
                        } else {
                            double vl_orcada = getOrcada(qry.getString(4), "S", qry.getString(6), qry.getString(1));
                            tab.setDotacao_inicial(vl_orcada);
                            double vl_movi = getMovimento(qry.getString(4), false, "S", qry.getString(6), qry.getString(1));
                            double vl_atualizar = vl_movi + vl_orcada;
                            tab.setDotacao_atualizada(vl_atualizar);
                            despesa = qry.getString(6);
                            sub_funcao = qry.getString(3);
                            fonte_recurso = tab.getFonte_recurso();
                        }
                        double vl_empenho = getEmpenhado(qry.getString(4), false, "S", qry.getString(6), qry.getString(1), qry.getString(8));
                        tab.setDesp_empenhada(vl_empenho);
                        double vl_liquida = getLiquidacao(qry.getString(4), false, "S", qry.getString(6), qry.getString(1), qry.getString(8));
                        tab.setDesp_liquidada(vl_liquida);
                        double vl_pagamento = getPagamento(qry.getString(4), false, "S", qry.getString(6), qry.getString(1), qry.getString(8));
                        tab.setDesp_paga(vl_pagamento);
                        acumular(tab, lista);
                    }
                }
            }
            i++;
        }
        return lista;
    }

    /**
     * Sum of committed value for one subfunção, despesa, sub-element and raw source code. The
     * despesa is compared as getRelatorio's column 6 reads it: the sub-element's SIOPS code cut to
     * six digits plus '00' when it has one, else the ficha's despesa code. With bim
     * true months are limited to bim1..bim2; with false every month up to bim2 counts. Only types
     * EMO and EOA count here, while liquidation and payment also take SEO and SOA. The inner joins
     * to D and DP drop empenhos whose sub-element has no ID_PARENTE_2 match. Returns 0 when the
     * query yields no row.
     */
    public double getEmpenhado(String id_regfuncao, boolean bim, String alias, String despesa, String fonte_recurso, String subelemento) {
        String sql_intra = "";
        // The alias names the table whose ID_REGFUNCAO must equal the given id. getRelatorio
        // passes "S", the subfunção join, and the value is quoted by Util.quotarStr.
        String condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(id_regfuncao);
        if (bim) {
            // This range includes both ends, e.g. bim1 = 3 and bim2 = 4 take March and April only.
            // Only the month is tested, because E.ID_EXERCICIO already fixes the year.
            condicao += "\nAND EXTRACT(MONTH FROM E.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            // This limit is cumulative from January, e.g. bim2 = 4 takes January through April.
            condicao += "\nAND EXTRACT(MONTH FROM E.DATA) <= " + bim2;
        }
        String sql = "SELECT SUM(E.VALOR)\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "left JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_DESPESA de ON de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA DP ON DP.ID_REGDESPESA = D.ID_PARENTE_2\n"
                + "WHERE " + sql_intra + "\n"
                + "E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND E.ID_ORGAO IN (" + where + ")\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA')" + condicao + "\n"
                + "AND SUBSTRING(DP.ID_DESPESA FROM 1 FOR 8) = " + Util.quotarStr(subelemento) + "\n"
                + "AND CASE WHEN D.ID_DESPESA_SIOPS IS NOT NULL THEN SUBSTRING(D.ID_DESPESA_SIOPS FROM 1 FOR 6) || '00' ELSE SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8) END = " + Util.quotarStr(despesa) + (fonte_recurso == null || fonte_recurso.isEmpty()
                ? "\nAND FH.FONTE_RECURSO_DALLELIX is null "
                : "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso));
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getDouble(1) : 0;
    }

    /**
     * Sums liquidations of the matching empenhos with the same filters as getEmpenhado, but the
     * type list also takes SEO and SOA. The inner join to FH uses E's columns, so a liquidation
     * without a matching empenho drops out despite the left join.
     */
    public double getLiquidacao(String id_regfuncao, boolean bim, String alias, String despesa, String fonte_recurso, String subelemento) {
        String sql_intra = "";
        String condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(id_regfuncao);
        if (bim) {
            // The month comes from the liquidation date, not the empenho date. An empenho from
            // March that is liquidated in May is left out when bim2 is 4.
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "left JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_DESPESA de ON de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA DP ON DP.ID_REGDESPESA = D.ID_PARENTE_2\n"
                + "WHERE " + sql_intra + "\n"
                + "E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND E.ID_ORGAO IN (" + where + ")\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" + condicao + "\n"
                + "AND SUBSTRING(DP.ID_DESPESA FROM 1 FOR 8) = " + Util.quotarStr(subelemento) + "\n"
                + "AND CASE WHEN D.ID_DESPESA_SIOPS IS NOT NULL THEN SUBSTRING(D.ID_DESPESA_SIOPS FROM 1 FOR 6) || '00' ELSE SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8) END = " + Util.quotarStr(despesa) + (fonte_recurso == null || fonte_recurso.isEmpty()
                ? "\nAND FH.FONTE_RECURSO_DALLELIX is null "
                : "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso));
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getDouble(1) : 0;
    }

    /**
     * Same filters and joins as getLiquidacao, applied to CONTABIL_PAGAMENTO under the alias L.
     * The month is taken from the payment date.
     */
    public double getPagamento(String id_regfuncao, boolean bim, String alias, String despesa, String fonte_recurso, String subelemento) {
        String sql_intra = "";
        String condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(id_regfuncao);
        if (bim) {
            // The range bim1..bim2 includes both ends and uses the payment month, e.g. 5 and 6
            // take May and June payments only.
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_PAGAMENTO L\n"
                + "left JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_DESPESA de ON de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA DP ON DP.ID_REGDESPESA = D.ID_PARENTE_2\n"
                + "WHERE " + sql_intra + "\n"
                + "E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND E.ID_ORGAO IN (" + where + ")\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" + condicao + "\n"
                + "AND SUBSTRING(DP.ID_DESPESA FROM 1 FOR 8) = " + Util.quotarStr(subelemento) + "\n"
                + "AND CASE WHEN D.ID_DESPESA_SIOPS IS NOT NULL THEN SUBSTRING(D.ID_DESPESA_SIOPS FROM 1 FOR 6) || '00' ELSE SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8) END = " + Util.quotarStr(despesa) + (fonte_recurso == null || fonte_recurso.isEmpty()
                ? "\nAND FH.FONTE_RECURSO_DALLELIX is null "
                : "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso));
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getDouble(1) : 0;
    }

    /**
     * The code group of fonte_recurso that getOrcada and getMovimento sum.
     */
    private String grupoFonteRecurso(String fonte_recurso) {
        // Widens one code to its legacy/new group, so a budget entered under either coding is
        // summed, e.g. "601" becomes the 212 group. A code not listed stays single and is quoted
        // by the callers' SQL, since the length test treats anything over three characters as a ready-made list.
        switch (fonte_recurso) {
            case "211":
            case "500":
            case "501":
                fonte_recurso = "'211', '500', '501'";
                break;
            case "214":
            case "215":
            case "212":
            case "600":
            case "601":
            case "602":
            case "603":
                fonte_recurso = "'212', '214', '215', '600', '601', '602', '603'";
                break;
            case "213":
            case "621":
                fonte_recurso = "'213', '621'";
                break;
            case "220":
            case "631":
            case "632":
            case "633":
                fonte_recurso = "'220', '631', '632', '633'";
                break;
            case "230":
            case "634":
                fonte_recurso = "'230', '634'";
                break;
            case "240":
            case "635":
            case "636":
                fonte_recurso = "'240', '635', '636'";
                break;
            case "290":
            case "659":
                fonte_recurso = "'290', '659'";
                break;
            case "001":
            case "899":
                fonte_recurso = "'001', '899'";
                break;
        }

        // fora do relatório COVID a fonte 602 não entra no grupo
        if (!getCovid()) {
            // Outside covid mode "600" yields "'212', '214', '215', '600', '601', '603'". A lone
            // "602" has no trailing ", " and stays unchanged.
            fonte_recurso = fonte_recurso.replace("'602', ", "");
        }
        return fonte_recurso;
    }

    /**
     * Sums VL_ORCADA of type 'O' fichas for the organs, the exercise, the subfunção, the first
     * eight characters of the ficha's despesa code and the whole source group. It has no month
     * filter, so it is the budget for the full year, whatever the bimester.
     */
    public double getOrcada(String id_regfuncao, String alias, String despesa, String fonte_recurso) {
        String sql_intra = "";
        String condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(id_regfuncao);

        fonte_recurso = grupoFonteRecurso(fonte_recurso);
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH  \n"
                + "left JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE " + sql_intra + " FH.TIPO_FICHA IN ('O')\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) = " + Util.quotarStr(despesa) + (fonte_recurso == null || fonte_recurso.isEmpty()
                ? "\nAND FH.FONTE_RECURSO_DALLELIX is null "
                : "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) IN (" + (fonte_recurso.length() > 3 ? fonte_recurso : Util.quotarStr(fonte_recurso)) + ")");
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getDouble(1) : 0;
    }

    /**
     * Credit movements on fichas of type O, S, E or X for the despesa and subfunção, up to bim2 or
     * within bim1..bim2. Codes are grouped by grupoFonteRecurso, as in getOrcada; a code not listed is matched alone.
     * The result is added to the orçada to form dotação atualizada.
     */
    public double getMovimento(String id_regfuncao, boolean bim, String alias, String despesa, String fonte_recurso) {
        String sql_intra = "";
        // The alias works as in the other queries; getRelatorio passes "S", the subfunção join.
        String condicao = "\nand " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(id_regfuncao);
        if (bim) {
            // This range includes both ends, on the credit's month, e.g. bim1 = 1 and bim2 = 2
            // take January and February.
            condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            // Credits are counted from January through month bim2, so the updated dotação grows as
            // the period advances.
            condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) <= " + bim2;
        }
        fonte_recurso = grupoFonteRecurso(fonte_recurso);
        String sql = "SELECT SUM(CR.VALOR)\n"
                + "FROM CONTABIL_CREDITO CR \n"
                + "left JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "WHERE " + sql_intra + " FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND CR.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) = " + Util.quotarStr(despesa) + (fonte_recurso == null || fonte_recurso.isEmpty()
                ? "\nAND FH.FONTE_RECURSO_DALLELIX is null "
                : "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) IN (" + (fonte_recurso.length() > 3 ? fonte_recurso : Util.quotarStr(fonte_recurso)) + ")");
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getDouble(1) : 0;
    }

    /**
     * A bean read by the Jasper data source through its getters. id is the merge key, and acumular
     * adds the five Double fields of two entries. getRelatorio sets all five on every row it
     * passes there, so unboxing never meets a null.
     */
    public class Tabela implements Comparable<Tabela> {

        /**
         * The mapped code plus ID_REGFUNCAO plus the despesa code, or "-1" for a row without a
         * source.
         */
        private String id;
        private String fonte_recurso;
        private String sub_funcao;
        private String descricao_despesa;
        private String descricao_subelemento;
        /**
         * The two dotação fields are 0.0 on rows that repeat the previous row's despesa, subfunção
         * and source label.
         */
        private Double dotacao_inicial;
        private Double dotacao_atualizada;
        private Double desp_empenhada;
        private Double desp_liquidada;
        private Double desp_paga;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDescricao_subelemento() {
            return descricao_subelemento;
        }

        public void setDescricao_subelemento(String descricao_subelemento) {
            this.descricao_subelemento = descricao_subelemento;
        }

        public String getFonte_recurso() {
            return fonte_recurso;
        }

        public void setFonte_recurso(String fonte_recurso) {
            this.fonte_recurso = fonte_recurso;
        }

        public String getSub_funcao() {
            return sub_funcao;
        }

        public void setSub_funcao(String sub_funcao) {
            this.sub_funcao = sub_funcao;
        }

        public String getDescricao_despesa() {
            return descricao_despesa;
        }

        public void setDescricao_despesa(String descricao_despesa) {
            this.descricao_despesa = descricao_despesa;
        }

        public Double getDotacao_inicial() {
            return dotacao_inicial;
        }

        public void setDotacao_inicial(Double dotacao_inicial) {
            this.dotacao_inicial = dotacao_inicial;
        }

        public Double getDotacao_atualizada() {
            return dotacao_atualizada;
        }

        public void setDotacao_atualizada(Double dotacao_atualizada) {
            this.dotacao_atualizada = dotacao_atualizada;
        }

        public Double getDesp_empenhada() {
            return desp_empenhada;
        }

        public void setDesp_empenhada(Double desp_empenhada) {
            this.desp_empenhada = desp_empenhada;
        }

        public Double getDesp_liquidada() {
            return desp_liquidada;
        }

        public void setDesp_liquidada(Double desp_liquidada) {
            this.desp_liquidada = desp_liquidada;
        }

        public Double getDesp_paga() {
            return desp_paga;
        }

        public void setDesp_paga(Double desp_paga) {
            this.desp_paga = desp_paga;
        }

        @Override
        public int compareTo(Tabela o) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }

    /**
     * Read while getRelatorio builds its query and while grupoFonteRecurso decides whether '602'
     * stays in the 212 group.
     */
    public Boolean getCovid() {
        return covid;
    }

    /**
     * This must run before exibirRelatorio or getRelatorio; changing it afterwards does not change
     * a list already built.
     */
    public void setCovid(Boolean covid) {
        this.covid = covid;
    }

    /**
     * Scans the list for the first entry with the same id. If found, it adds the five amounts into
     * that entry and keeps its labels, e.g. empenhada 1000.00 + 250.00 = 1250.00; otherwise it
     * appends tab. Each call costs a linear scan.
     */
    public void acumular(Tabela tab, List<Tabela> lista) {
        Boolean inseriu = false;
        for (Tabela aux : lista) {
            if (!aux.getId().equals(tab.getId())) {
                continue;
            }
            // Tabela does not override equals, so indexOf matches by identity and returns aux's
            // own position. The setters below therefore update aux in place.
            Integer idx = lista.indexOf(aux);
            Double dotacao = aux.getDotacao_inicial() + tab.getDotacao_inicial();
            Double atualizada = aux.getDotacao_atualizada() + tab.getDotacao_atualizada();
            Double despEmpenhada = aux.getDesp_empenhada() + tab.getDesp_empenhada();
            Double despLiquidada = aux.getDesp_liquidada() + tab.getDesp_liquidada();
            Double despPagas = aux.getDesp_paga() + tab.getDesp_paga();
            lista.get(idx).setDotacao_inicial(dotacao);
            lista.get(idx).setDotacao_atualizada(atualizada);
            lista.get(idx).setDesp_empenhada(despEmpenhada);
            lista.get(idx).setDesp_liquidada(despLiquidada);
            lista.get(idx).setDesp_paga(despPagas);
            inseriu = true;
            break;
        }
        // tab is appended only when no entry with its id exists, which keeps one entry per id.
        if (!inseriu) {
            lista.add(tab);
        }
    }
}
