/*
 * Builds a plain-text voucher for the selected sub-empenho rows (TIPO_DESPESA 'SEO') and their
 * liquidations, then shows it in a DlgTextoSemFormatacao dialog. imprimirFormatoTexto runs
 * getDadosSubEmpenho first and getDadosLiquidacao second, and joins the two texts. Both sections
 * run one main query and fill each labelled line through small lookup methods, each issuing its
 * own query through acesso. The order matters because three fields are shared between the passes.
 * idEmpenho is set in the first pass, and verifica and vl_retencao are filled by getRetencao,
 * which the second pass reuses rather than reloads.
 */
package contabil.empenho;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Extenso;
import componente.Util;

import comum.DlgTextoSemFormatacao;
import comum.Funcao;

import contabil.Global;

import java.sql.ResultSet;

public class ImprimirSubEmpenhoTexto {

    /**
     * Holds the full text passed to the dialog: the sub-empenho section followed by the
     * liquidation section.
     */
    private String valor = "";
    /**
     * Overwritten with each sub-empenho row's ID_EMPENHO, so the dialog receives the last row's
     * value, or "0" when no row matched.
     */
    private String idEmpenho = "0";
    /**
     * Comma-separated ID_REGEMPENHO values. listarIds parses them before they reach any SQL.
     */
    private final String selecionado;
    /**
     * Set to true by getRetencao as soon as one retention row is read. getDadosLiquidacao then
     * skips its own getRetencao call, so the amounts already in vl_retencao are not added a second
     * time.
     */
    private boolean verifica = false;
    private Acesso acesso;
    /**
     * Running sum of every retention value that getRetencao reads on this instance. It is never
     * cleared here, so its value depends on how many times getRetencao has run.
     */
    private double vl_retencao = 0;
    /**
     * Base query for a sub-empenho row. The EMO alias is a second CONTABIL_EMPENHO row with the
     * same ID_EMPENHO, NUMERO = 0 and TIPO_DESPESA 'EMO'. Convenio, modality, purchase, process,
     * licitação and contract columns are read from that row. All joins are LEFT, so a missing
     * ficha, supplier or purchase still returns the row, with null columns.
     */
    private final String sql = "SELECT E.DATA, E.ID_REGEMPENHO, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \n" +
"EMO.ID_CONVENIO, E.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO,\n" +
"E.HISTORICO, E.VALOR, EMO.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE, EMO.ID_COMPRA, \n" +
"EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, E.ID_SUBELEMENTO, E.VL_ORIGINAL, EMO.ID_PROCESSO, EMO.ID_LICITACAO, \n" +
"E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, EMO.ID_COMPRA, EMO.ID_CONTRATO, FH.ID_REGFUNCAO, NULL AS APLICACAO, E.ID_FORNECEDOR, F.FEBRABAN, F.CONTA_CONFIRMADA, LP.QUARTA_FASE\n" +
", CC.FORNECEDOR_C, CC.TIPO_FORNECEDOR, C.ATA_REGISTRO, R.OBSERVACAO, E.ID_MEM\n" +
"FROM CONTABIL_EMPENHO E\n" +
"LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
"LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
"LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
"LEFT JOIN CONTABIL_EMPENHO EMO ON EMO.ID_ORGAO = E.ID_ORGAO AND EMO.ID_EXERCICIO = E.ID_EXERCICIO AND EMO.NUMERO = 0 AND EMO.ID_EMPENHO = E.ID_EMPENHO AND EMO.TIPO_DESPESA = 'EMO'\n" +
"LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO\n" +
"LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
"LEFT JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA AND C.ID_EXERCICIO = E.ID_EXERCICIO AND C.ID_ORGAO = E.ID_ORGAO\n" +
"LEFT JOIN LICITACAO_PROCESSO LP ON LP.PROCESSO = E.ID_PROCESSO AND LP.ID_MODALIDADE = E.ID_MODALIDADE AND LP.ID_ORGAO = E.ID_ORGAO\n" +
"LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n" +
"LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO";

    public ImprimirSubEmpenhoTexto(Acesso a, String selecionado) {
        this.selecionado = selecionado;
        acesso = a;
    }

    /**
     * The liquidation text must be built after the sub-empenho text, because it relies on the
     * verifica and vl_retencao state that the first pass may have set.
     */
    public void imprimirFormatoTexto() {

        valor = getDadosSubEmpenho();
        valor = valor + getDadosLiquidacao();
        DlgTextoSemFormatacao dlg = new DlgTextoSemFormatacao(acesso, valor, idEmpenho);
        dlg.setVisible(true);
    }

    public String getDadosSubEmpenho() {
        String tipo_impressao = "SUB-EMPENHO ORÇAMENTÁRIO";
        String texto = "";

        // Limits rows to the current exercise and órgão and to type 'SEO'. The ids go through
        // listarIds, so a non-numeric entry in the selection throws before any query runs.
        String where = "\nWHERE E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND E.TIPO_DESPESA = 'SEO' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_REGEMPENHO IN (" + listarIds(selecionado) + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql + where);
        // texto is reassigned, not appended to, at the top of each row. When several ids match,
        // only the last row's text is returned.
        while (qry.next()) {           

            // DADOS EMPENHO // DADOS GERAIS
            texto = tipo_impressao + "\n\n";
            texto = texto + getOrgao();
            texto = texto + "\nEmpenho Nº: " + Util.formatar("0000", qry.getInt("ID_EMPENHO")) + "/"
                    + Util.formatar("000", qry.getInt("NUMERO"));

            // Stored for the dialog and overwritten on every row.
            idEmpenho = qry.getString("ID_EMPENHO");

            texto = texto + "\nFicha: " + qry.getString("ID_FICHA");
            texto = texto + "\nTipo: " + getTipoEmpenho(qry.getString("TIPO_EMPENHO"));

            texto = texto + "\nData: " + Util.parseSqlToBrDate(qry.getDate("DATA"));
            texto = texto + "\nVencimento: " + Util.parseSqlToBrDate(qry.getDate("VENCIMENTO"));
            texto = texto + "\nLicitação: " + qry.getString("ID_LICITACAO");
            texto = texto + "\nProcesso: " + qry.getString("ID_PROCESSO");
            texto = texto + "\nModalidade Licitação: " + getModalidade(qry.getString("ID_MODALIDADE"));
            texto = texto + "\n";
            texto = texto + "\nUnidade: " + Util.mascarar("##.##.##", qry.getString("ID_UNIDADE")) + " " + qry.getString("UNIDADE");
            texto = texto + "\nExecutora: " + Util.mascarar("##.##.##", qry.getString("ID_EXECUTORA")) + " " + qry.getString("EXECUTORA");
            texto = texto + "\nNatureza: " + Util.mascarar("#.#.##.##", qry.getString("ID_DESPESA")) + " " + qry.getString("DESPESA");
            texto = texto + "\nSub-Elemento: " + getSubelemento(qry.getString("ID_SUBELEMENTO"));
            texto = texto + "\nFuncional: " + getFuncional(qry.getString("ID_PROGRAMA"), qry.getString("ID_REGFUNCAO"));
            texto = texto + "\nProjeto/Atividade: " + getProjeto(qry.getString("ID_PROJETO"));
            texto = texto + "\nRecurso: " + Util.mascarar("##.###.####", qry.getString("ID_APLICACAO")) + " " + getAplicacao(qry.getString("ID_APLICACAO"));
            // Uses the sub-empenho's own ID_MEM when it is non-blank; otherwise it falls back to
            // the parent EMO row. The MEM line is left out entirely when both are blank.
            String mem = getMem(qry.getString("ID_EMPENHO"), qry.getString("ID_MEM"));
            texto = texto + (mem.trim().isEmpty() ? "" : "\nMEM: " + mem);
            texto = texto + "\n";

            // Resolves the parent EMO row's ID_REGEMPENHO. It gives -1 when ID_EMPENHO is 0 and 0
            // when no parent row exists, and that value is what Funcao.getSaldoEmpenhado receives.
            int id_regempenho = getEmpenho(qry.getInt("ID_EMPENHO"));
            double vlEmpenhada = Funcao.getSaldoEmpenhado(acesso, id_regempenho);

            // Anterior is the parent's empenhado balance minus the sub-empenhos numbered before
            // this one. For example, a balance of 1000 with earlier subs totalling 300 gives 700.
            double vlAnterior = vlEmpenhada - getSaldoAnterior(qry.getInt("ID_EMPENHO"), qry.getInt("NUMERO"));
            // The sum of the SEO and SOA rows for this ID_EMPENHO and NUMERO is this sub-empenho's
            // own amount.
            double valor_empenho = getValor(qry.getString("ID_EMPENHO"), qry.getString("NUMERO"));
            texto = texto + "\nEmpenhada: R$" + Util.formatarDecimal("#,##0.00;(#,##0.00)", vlEmpenhada);
            texto = texto + "\nAnterior: R$" + Util.formatarDecimal("#,##0.00;(#,##0.00)", vlAnterior);
            texto = texto + "\nSub-Empenhado: R$" + Util.formatarDecimal("#,##0.00;(#,##0.00)", valor_empenho);
            // Saldo Atual is Anterior minus this sub-empenho. Continuing the example, 700 - 200 =
            // 500. A result below zero uses the parenthesised part of the pattern.
            texto = texto + "\nSaldo Atual: R$" + Util.formatarDecimal("#,##0.00;(#,##0.00)", (vlAnterior - valor_empenho));
            texto = texto + "\n";
            texto = texto + "\nTipo de Meta: ";
            texto = texto + "\nConvênio: " + Util.mascarar("####/####", qry.getString("ID_CONVENIO"));
            texto = texto + "\n";
            texto = texto + "\nBeneficiário:";
            texto = texto + "\n" + qry.getString("ID_FORNECEDOR") + " - " + qry.getString("FORNECEDOR");

            // ID_TIPO "2" takes the 11-digit mask and "1" takes the 14-digit mask. Any other type
            // prints CPF_CNPJ unmasked.
            String cpf_cnpj = qry.getString("ID_TIPO").equals("2")
                    ? Util.mascarar("###.###.###-##", qry.getString("CPF_CNPJ"))
                    : qry.getString("ID_TIPO").equals("1")
                    ? Util.mascarar("##.###.###/####-##", qry.getString("CPF_CNPJ"))
                    : qry.getString("CPF_CNPJ");

            texto = texto + "\nCPF/CNPJ: " + cpf_cnpj + "\tTipo Pessoa: " + getTipoPessoa(qry.getString("ID_TIPO"));
            texto = texto + "\nEndereço: " + qry.getString("ENDERECO");
            texto = texto + "\nCidade: " + qry.getString("CIDADE") + "\tTelefone: " + qry.getString("FONE");
            texto = texto + "\nBANCO: " + qry.getString("FEBRABAN") + " " + getBanco(qry.getString("FEBRABAN")) + "\tAGÊNCIA: " + qry.getString("BANCO_AGENCIA") + "\tC/C: " + qry.getString("BANCO_CONTA");
            texto = texto + "\n";
            texto = texto + "\nHistórico:";
            texto = texto + "\n" + qry.getString("HISTORICO");
            texto = texto + "\nObservações:";

            // A QUARTA_FASE of "S" replaces the observation with a fixed text. Otherwise the RCMS
            // observation is used when it is non-blank, and an empty line is written when it is
            // blank.
            String obs = qry.getString("QUARTA_FASE") != null && qry.getString("QUARTA_FASE").equals("S")
                    ? "Enviado FASE IV Syriria"
                    : !qry.getString("OBSERVACAO").trim().isEmpty()
                    ? qry.getString("OBSERVACAO") : "";

            texto = texto + "\n" + obs;

            texto = texto + "\nOF: " + qry.getString("ID_COMPRA");
            // The CONTRATO line is written only when the parent row has a non-empty contract id.
            texto = texto + (qry.getString("ID_CONTRATO").equals("")
                    ? ""
                    : "\nCONTRATO: " + qry.getString("ID_CONTRATO"));

            String txt = "";
            String[] rcms = new String[3];
            rcms = getRcms(qry.getString("ID_EMPENHO"));
            String prazo = "";
            String id_rcms = "";
            // getRcms returns null only for an empty ID_EMPENHO. In that case prazo stays empty,
            // without even the "Prazo:" label.
            if (rcms != null) {
                id_rcms = rcms[0];
                prazo = "Prazo: " + (rcms[1] != null ? rcms[1] : "");
            }

            // An Ata line is added under the prazo only when the purchase has a non-empty
            // ATA_REGISTRO.
            if (qry.getString("ATA_REGISTRO") != null && !qry.getString("ATA_REGISTRO").equals("")) {
                prazo = prazo + "\nAta Nº: " + qry.getString("ATA_REGISTRO");
            }

            // When retentions are printed, getRetencao both returns their listing and adds their
            // values to vl_retencao. It may also set verifica, which affects the liquidation pass.
            if (Global.imprimirRetencao) {
                texto = texto + "\nAplicação: " + getRetencao(qry.getString("ID_REGEMPENHO")) + "\n" + prazo;
                // The net value is the sub-empenho amount minus the accumulated retentions. For
                // example, 200 with 30 withheld shows 170.
                texto = texto + "\nValor Liquido: R$" + Util.formatarDecimal("#,##0.00;(#,##0.00)", valor_empenho - vl_retencao);
            } else {
                texto = texto + "\nAplicação: " + prazo;
            }
            texto = texto + "\nValor: R$" + Util.formatarDecimal("#,##0.00;(#,##0.00)", valor_empenho);
            texto = texto + "\n";
            texto = texto + "\nFica empenhado a importância de:";
            // The label is followed by the Extenso rendering of the same amount printed on the
            // Valor line.
            texto = texto + "\n" + new Extenso(valor_empenho).toString();
        }
        return texto;
    }

    /**
     * Builds the liquidation section for the liquidations joined to the selected ID_REGEMPENHO. It
     * reuses the retention total from the earlier pass when verifica is already set.
     */
    public String getDadosLiquidacao() {
        String texto = "";
        String sql;
         // The WHERE clause compares with "=" against the listarIds output, so it is written for a
         // selection holding a single id.
         sql = sql = "SELECT DISTINCT E.ID_EXERCICIO, l.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \n"
                    + "E.ID_CONVENIO, l.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO, \n"
                    + "L.HISTORICO, l.VALOR, E.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE,\n"
                    + "EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, E.ID_SUBELEMENTO, E.VL_ORIGINAL, \n"
                    + "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, \n"
                    + "E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, null AS APLICACAO, FH.ID_REGFUNCAO, \n"
                    + "F.NUMERO AS NUM_FORNECEDOR, L.DOCUMENTO, L.NUMERO_DOC_FISCAL, L.UF_DOC_FISCAL, L.DATA_DOC_FISCAL, F.FEBRABAN, E.ID_LICITACAO, E.ID_REGEMPENHO, E.ORIGEM, e.NUM_ACAO, e.NUM_PRECATORIO, \n"
                    + "R.PLACA_VEICULO, F.CONTA_CONFIRMADA, CC.TIPO, CC.FORNECEDOR_C, CC.TIPO_FORNECEDOR, E.TIPO_DESPESA, E.ID_EXERCICIO\n"
                    + "FROM CONTABIL_LIQUIDACAO l\n"
                    + " inner join CONTABIL_EMPENHO E on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                    + "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_ORGAO = FH.ID_ORGAO AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                    + "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO \n"
                    + "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA AND C.ID_EXERCICIO = E.ID_EXERCICIO AND C.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n"
                    + "LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n"                    
                    + "WHERE E.ID_REGEMPENHO = " + listarIds(selecionado);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // texto is reset for each liquidation row, so only the last liquidation's block is
        // returned.
        while (qry.next()) {
            //  LIQUIDAÇÃO
            texto = "\n\nDADOS DA LIQUIDAÇÃO:";
            texto = texto + "\nData da Liquidação: " + Util.parseSqlToBrDate(qry.getDate("data"));
            // Prefers the VENCIMENTO of the latest liquidation, the one with the highest
            // ID_LIQUIDACAO. It falls back to this row's own VENCIMENTO when getVencimento returns
            // "".
            String dt_vencto = getVencimento(qry.getString("ID_REGEMPENHO"));
            if (!dt_vencto.equals("")) {
                dt_vencto = Util.parseSqlToBrDate(dt_vencto);
            } else {
                dt_vencto = Util.parseSqlToBrDate(qry.getDate("VENCIMENTO"));
            }
            texto = texto + "\nVencimento: " + dt_vencto;
            texto = texto + "\nDocumento: " + Util.extrairStr(qry.getString("DOCUMENTO"));
            texto = texto + "\nDocumento Fiscal: " + Util.extrairStr(qry.getString("NUMERO_DOC_FISCAL"));
            texto = texto + "\nData Documento Fiscal: " + Util.extrairStr(qry.getString("DATA_DOC_FISCAL"));
            texto = texto + "\nUF Documento Fiscal: " + Util.extrairStr(qry.getString("UF_DOC_FISCAL"));
            texto = texto + "\n";
            texto = texto + "\n";
            double valor_empenho = 0;
            double anterior = 0;
            double saldo = 0;
            double valor_inicial = 0;

            // The amount comes from Funcao.getSaldoEmpenhado, using the row's empenho, number,
            // exercise and type together with the current órgão.
            valor_empenho = getVlEmpenho((qry.getInt("NUMERO") > 0), qry.getInt("ID_EMPENHO"), qry.getInt("NUMERO"),
                    qry.getInt("ID_EXERCICIO"), qry.getString("TIPO_DESPESA"));
            // Keeps the amount before retentions for the Valor line, because valor_empenho is
            // reduced further down.
            valor_inicial = valor_empenho;
            anterior = Funcao.getSaldoLiquidado(acesso, qry.getInt("ID_REGEMPENHO"));
            // The balance is taken before retentions are subtracted. Saldo Atual is therefore
            // amount minus already liquidated, with retentions playing no part.
            saldo = valor_empenho - anterior;
            // getRetencao is called here only if the sub-empenho pass found no retention rows, so
            // the same retentions are not added to vl_retencao twice.
            if (verifica == false) {
                getRetencao(qry.getString("ID_REGEMPENHO"));
            }             
            // Net value after retentions. For example, an amount of 500 with 40 withheld gives
            // 460.
            valor_empenho = valor_empenho - vl_retencao;
            
            // Adding 0.005 before truncarValor cuts to two places makes a half cent round up. For
            // example, 12.345 prints as 12.35 and 12.344 prints as 12.34.
            texto = texto + "\nValor: R$"+ Util.parseSqlToBrFloat(Util.truncarValor((valor_inicial + 0.005), 2));
            texto = texto + "\nAnterior: R$" + Util.parseSqlToBrFloat(Util.truncarValor((anterior + 0.005), 2));
            texto = texto + "\nValor Liquído: R$"+ Util.parseSqlToBrFloat(Util.truncarValor((valor_empenho + 0.005), 2));
            texto = texto + "\nSaldo Atual: R$" + Util.parseSqlToBrFloat(Util.truncarValor((saldo + 0.005), 2));
            texto = texto + "\n";
            texto = texto + "\nProveniente de: " + Util.extrairStr(qry.getString("HISTORICO"));
            texto = texto + "\n\nValor Liquidado: R$"+ Util.parseSqlToBrFloat(Util.truncarValor((valor_empenho + 0.005), 2));
            // The amount in words uses the absolute value, so a net of -50 is written as 50, even
            // though the Valor Liquidado line keeps the sign.
            texto = texto + "\nFica liquidado a importância de: " + new Extenso((valor_empenho < 0
                    ? (valor_empenho * -1)
                    : valor_empenho)).toString();
        }
        return texto;
    }

    /**
     * Splits on commas, trims each part, parses it as a long and rejoins with ", ". For example,
     * "12, 7 ,3" becomes "12, 7, 3". An empty or non-numeric part makes Long.parseLong throw
     * NumberFormatException.
     */
    private String listarIds(String ids) {
        StringBuilder out = new StringBuilder();
        for (String parte : ids.split(",")) {
            if (out.length() > 0) {
                out.append(", ");
            }
            out.append(Long.parseLong(parte.trim()));
        }
        return out.toString();
    }

    /**
     * Delegates to Funcao.getSaldoEmpenhado and adds the current órgão. The boolean argument does
     * not enter the call.
     */
    private double getVlEmpenho(boolean subempenho, int empenho, int numero, int ano, String tipo_despesa) {
        return Funcao.getSaldoEmpenhado(acesso, empenho, numero, tipo_despesa, Global.Orgao.id, ano);
    }

    /**
     * Returns the VENCIMENTO of the liquidation with the highest ID_LIQUIDACAO for this empenho.
     * It returns "" when the summed liquidation value is not positive or when no such liquidation
     * is found.
     */
    private String getVencimento(String id) {
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "WHERE E.ID_REGEMPENHO = " + id + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();

        // A zero or negative total skips the second query. Empenhos without liquidations, or whose
        // liquidations net to zero, therefore fall back to the caller's date.
        if (qry.getDouble(1) > 0) {
            sql = "SELECT LL.VENCIMENTO\n"
                    + "FROM CONTABIL_LIQUIDACAO LL\n"
                    + "WHERE LL.ID_LIQUIDACAO =\n"
                    + "( SELECT MAX(L.ID_LIQUIDACAO)\n"
                    + "FROM CONTABIL_LIQUIDACAO L\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "WHERE E.ID_REGEMPENHO = " + id + "\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + ")";

            qry = acesso.newQuery(sql);
            if (qry.next()) {
                return qry.getString("VENCIMENTO");
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Builds the header as the organisation name on one line, then address, city, state and CNPJ
     * joined by " - ". It returns "" when the órgão row is missing.
     */
    public String getOrgao() {
        String texto = "";
        String sql_orgao = "SELECT nome,endereco,cidade,estado,cnpj FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        try {
            // Uses a plain JDBC statement rather than acesso.newQuery. Any failure here shows an
            // error message and leaves texto as it was, usually "".
            ResultSet rs = acesso.createStatement().executeQuery(sql_orgao);
            if (rs.next()) {
                String nome = rs.getString("nome");
                String endereco = rs.getString("endereco");
                String cidade = rs.getString("cidade");
                String estado = rs.getString("estado");
                String cnpj = rs.getString("cnpj");

                texto = nome + "\n" + endereco + " - " + cidade + " - " + estado + " - " + "CNPJ:" + cnpj + "\n";
            }
            rs.close();
        } catch (Exception ex) {
            Util.mensagemErro("Erro ao imprimir Sub-empenho em texto");
            System.out.println("ERRO AO OBTER ORGÃO");
            ex.printStackTrace();
        }
        return texto;
    }

    /**
     * Maps the one-letter codes O, E and G to their printed names. Any other code prints as an
     * empty string.
     */
    private String getTipoEmpenho(String id) {
        if (id.equals("O")) {
            return "ORDINÁRIO";
        } else if (id.equals("E")) {
            return "ESTIMATIVA";
        } else if (id.equals("G")) {
            return "GLOBAL";
        } else {
            return "";
        }
    }
    
    /**
     * memsub comes from the sub-empenho row. Only when it is blank is the parent EMO row's ID_MEM
     * queried, and the result is "" when that row is missing.
     */
    private String getMem(String id_empenho, String memsub) {
        if (!memsub.trim().isEmpty()) {
            return memsub;
        }        
        String sql = "SELECT ID_MEM FROM CONTABIL_EMPENHO\n"
                + "WHERE NUMERO = 0 AND TIPO_DESPESA = 'EMO'\n"
                + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND ID_EMPENHO = " + id_empenho;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getString("ID_MEM") : "";
    }

    /**
     * Finds the parent EMO row, the one with NUMERO 0. An id of 0 returns -1 without querying, and
     * a missing parent returns 0.
     */
    private int getEmpenho(int id) {
        if (id == 0) {
            return -1;
        }
        String sql = "SELECT ID_REGEMPENHO FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND ID_EXERCICIO = " + Global.exercicio
                + " AND NUMERO = 0 AND TIPO_DESPESA = 'EMO' ";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getInt("ID_REGEMPENHO") : 0;
    }

    /**
     * Each lookup below returns "" for an empty id without running a query, and also "" when no
     * row matches.
     */
    private String getModalidade(String id) {
        if (id.length() == 0) {
            return "";
        }
        String sql = "SELECT NOME FROM LICITACAO_MODALIDADE WHERE ID_MODALIDADE = " + id;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getString("NOME") : "";
    }

    /**
     * The mask for ID_DESPESA depends on the exercise. Earlier exercises use five groups, and
     * later ones add a trailing three-digit group.
     */
    private String getSubelemento(String id) {
        if (id.length() == 0) {
            return "";
        }
        String sql = "SELECT ID_DESPESA, NOME FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = " + id;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (Global.exercicio < 2013) {
            return qry.next() ? Util.mascarar("#.#.##.##.##", qry.getString("ID_DESPESA")) + " " + qry.getString("NOME") : "";
        } else {
            return qry.next() ? Util.mascarar("#.#.##.##.##.###", qry.getString("ID_DESPESA")) + " " + qry.getString("NOME") : "";
        }
    }

    /**
     * Walks from the program to its function row S and then to S's parent F. The printed code is
     * F's id, then S's id, a dot, the program id and its name. For example, "04", "122" and "0001"
     * give "04122.0001 NAME".
     */
    private String getFuncional(String id, String id_funcao) {
        if (id.length() == 0) {
            return "";
        }
        String sql = "SELECT F.ID_FUNCAO, S.ID_FUNCAO, P.ID_PROGRAMA, P.NOME \n"
                + "FROM CONTABIL_PROGRAMA P\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = P.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "WHERE P.ID_PROGRAMA = " + Util.quotarStr(id) + " AND P.ID_EXERCICIO = " + Global.exercicio + " AND P.ID_REGFUNCAO = " + id_funcao;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getString(1) + qry.getString(2) + "." + qry.getString(3) + " " + qry.getString(4) : "";
    }

    /**
     * Prints the project id with the "#.####" mask, followed by its name.
     */
    private String getProjeto(String id) {
        if (id.length() == 0) {
            return "";
        }
        String sql = "SELECT ID_PROJETO, NOME FROM CONTABIL_PROJETO WHERE ID_PROJETO = " + Util.quotarStr(id) + " AND ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? Util.mascarar("#.####", qry.getString("ID_PROJETO")) + " " + qry.getString("NOME") : "";
    }

    /**
     * Returns the name of the recurso, using the same ID_APLICACAO that the caller also prints
     * with the "##.###.####" mask.
     */
    private String getAplicacao(String id) {
        if (id.length() == 0) {
            return "";
        }
        String sql = "SELECT NOME FROM CONTABIL_RECURSO WHERE ID_RECURSO = " + Util.quotarStr(id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getString("NOME") : "";
    }

    /**
     * Sums the SEO and SOA rows of this empenho whose NUMERO lies strictly between 0 and the given
     * number. For numero 3 it adds sub-empenhos 1 and 2, and for numero 1 nothing qualifies.
     */
    public double getSaldoAnterior(int id_empenho, int numero) {
        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
                + "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.TIPO_DESPESA IN ('SEO', 'SOA') "
                + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND E.ID_EXERCICIO = " + Global.exercicio
                + " AND E.NUMERO <> 0"
                + " AND E.NUMERO < " + numero;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getDouble(1) : 0;
    }

    /**
     * Returns 0 for a null or empty id. Otherwise it totals every SEO and SOA row with exactly
     * this ID_EMPENHO and NUMERO in the current exercise and órgão.
     */
    private double getValor(String id, String num) {
        if (id == null || id.length() == 0) {
            return 0;
        }
        String sql = "SELECT SUM(VALOR) AS TOTAL FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = "
                + id + " AND NUMERO = " + num
                + " AND ID_EXERCICIO = " + Global.exercicio
                + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND TIPO_DESPESA IN ('SEO', 'SOA')";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getDouble("TOTAL") : 0;
    }

    /**
     * Looks up the person-type name for the supplier's ID_TIPO, the same code that chose the
     * CPF/CNPJ mask.
     */
    private String getTipoPessoa(String id) {
        if (id.length() == 0) {
            return "";
        }
        String sql = "SELECT NOME FROM FORNECEDOR_TIPO WHERE ID_TIPO = " + id;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getString("NOME") : "";
    }

    /**
     * Matches the bank by its FEBRABAN code, which is quoted because the column is compared as
     * text.
     */
    private String getBanco(String id) {
        if (id.length() == 0) {
            return "";
        }
        String sql = "SELECT NOME FROM CONTABIL_BANCO WHERE FEBRABAN = " + Util.quotarStr(id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getString("NOME") : "";
    }

    /**
     * Returns null only for a null or empty id. Otherwise the caller gets the array with ID_RCMS
     * and PRAZO from the parent row's purchase. Both slots stay null when nothing joins, and the
     * third slot is never filled.
     */
    private String[] getRcms(String id) {
        String[] out = new String[3];
        if (id == null || id.length() == 0) {
            return null;
        }
        String sql = "select c.ID_RCMS, r.PRAZO \n"
                + "from COMPRA c \n"
                + "inner join RCMS r on r.ID_RCMS = c.ID_RCMS and r.ID_ORGAO = c.ID_ORGAO and r.ID_EXERCICIO = c.ID_EXERCICIO\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_COMPRA = c.ID_COMPRA and e.ID_ORGAO = c.ID_ORGAO and e.ID_EXERCICIO = c.ID_EXERCICIO\n"
                + "where e.NUMERO = 0 and e.ID_EMPENHO = " + Util.quotarStr(id) + "\n"
                + "and e.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // When several rows match, each overwrites the last, so the values come from the final row
        // read.
        while (qry.next()) {
            out[0] = qry.getString("ID_RCMS");
            out[1] = qry.getString("PRAZO");
        }
        return out;
    }

    /**
     * Lists the retentions tied to this ID_REGEMPENHO and adds each value to vl_retencao. An empty
     * id returns "" without touching either field.
     */
    private String getRetencao(String id) {
        if (id.length() == 0) {
            return "";
        }
        // Keeps retentions with no liquidation, plus those whose ID_LIQUIDACAO is at or after the
        // latest liquidation flagged ANULACAO = 'S'. When no such liquidation exists, coalesce
        // compares the row's id with itself, so every retention with a liquidation id is kept.
        String sql = "select FH.NOME, E.VALOR \n"
                + "from CONTABIL_RETENCAO E \n"
                + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
                + "where E.ID_REGEMPENHO = " + id + " and (E.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where "
                + "LL.ID_REGEMPENHO = E.ID_REGEMPENHO and LL.ANULACAO = 'S'), E.ID_LIQUIDACAO) or E.ID_LIQUIDACAO is null)";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        String out = "";
        while (qry.next()) {
            verifica = true;
            // Each line is the retention name padded left to 24 columns, a space, and its value
            // padded right to 12 columns. Values are accumulated in the same pass that builds the
            // line.
            out = out + Util.Texto.alinharEsquerda(qry.getString(1), 24) + " " + Util.Texto.alinharDireita(Util.parseSqlToBrFloat(qry.getDouble(2)), 12) + '\n';
            vl_retencao += qry.getDouble(2);
        }
        return out;
    }
}
