/*
 * Lists and edits monthly transfer forecasts of one type for the current órgão and exercício. The
 * type passed in picks everything that differs between the two directions: the grid's órgão column
 * and join, the filter, the editable órgão field, and which side the current órgão fills
 * automatically. The form's salvar checks month, espécie, other órgão and value in that order and
 * stops at the first failure.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.Util;

import comum.modelo.FrmPrincipal;

import javax.swing.JPanel;

/**
 * Forecast of the financial transfers the órgão is to receive from another órgão
 * (CONTABIL_PREVISAO_TRANSFERE of type PTR), month by month: initial (espécie I), additions (A)
 * and reductions (E). PrevisaoConceder is the same for the transfers it is to grant (PTC).
 */
public class PrevisaoReceber extends BuscaCadastro {

    /**
     * Options as "value=label" pairs separated by ";", used for both MES and MES_REFERENCIA.
     */
    private static final String MESES = "1=Janeiro;2=Fevereiro;3=Março;4=Abril;5=Maio;6=Junho;7=Julho;8=Agosto;9=Setembro;10=Outubro;11=Novembro;12=Dezembro";
    /**
     * Either "PTR" or "PTC"; every choice below tests only equals("PTR"), so any other value
     * behaves as "PTC".
     */
    private final String tipo;

    public PrevisaoReceber(FrmPrincipal principal, Acesso acesso) {
        this(principal, acesso, "PTR", "Previsão de Transferência Financeira a Receber");
    }

    protected PrevisaoReceber(FrmPrincipal principal, Acesso acesso, String tipo, String titulo) {
        // For PTR the other órgão is ID_CONCESSOR, for PTC ID_RECEBEDOR. The LEFT JOIN still lists
        // a forecast whose órgão code has no CONTABIL_ORGAO row, with an empty name. The filter
        // embeds the Global values read at construction.
        super(acesso, principal.callback, titulo, "CONTABIL_PREVISAO_TRANSFERE",
                "SELECT P.ID_TRANSFERE, P.MES, P.ESPECIE, " + (tipo.equals("PTR") ? "P.ID_CONCESSOR" : "P.ID_RECEBEDOR") + ", O.NOME, P.ID_RECURSO, P.VALOR\n"
                + "FROM CONTABIL_PREVISAO_TRANSFERE P\nLEFT JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = " + (tipo.equals("PTR") ? "P.ID_CONCESSOR" : "P.ID_RECEBEDOR"),
                "P.TIPO_TRANSFERE = '" + tipo + "' AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio,
                new String[]{"Número", "Mês", "Espécie", tipo.equals("PTR") ? "Concessor" : "Recebedor", "Nome", "Recurso", "Valor"},
                new String[]{"P.ID_TRANSFERE", "P.MES", "P.ESPECIE", tipo.equals("PTR") ? "P.ID_CONCESSOR" : "P.ID_RECEBEDOR", "O.NOME", "P.ID_RECURSO", "P.VALOR"},
                new int[]{4, 4, 12, 12, 12, 12, 2}, new int[]{60, 50, 60, 90, 300, 80, 110}, new String[]{"ID_TRANSFERE"});
        this.tipo = tipo;
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // Same choice as in the grid: the editable field is the other órgão, and Global.Orgao.id
        // is fixed into the opposite column.
        boolean receber = tipo.equals("PTR");
        // The órgão options exclude the current órgão through :orgao. The fixed values set type,
        // órgão, exercício and the current órgão's side of the transfer.
        CadastroSimples cad = new CadastroSimples(acesso, getTitulo(), "CONTABIL_PREVISAO_TRANSFERE", new String[]{"ID_TRANSFERE"}, chave,
                new String[][]{{"Mês", "MES", MESES}, {"Espécie", "ESPECIE", "I=Inicial;A=Acréscimo;E=Redução"},
                    new String[]{receber ? "Órgão concessor" : "Órgão recebedor", receber ? "ID_CONCESSOR" : "ID_RECEBEDOR",
                        "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO <> :orgao ORDER BY ID_ORGAO"},
                    {"Recurso", "ID_RECURSO", "SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO ORDER BY ID_RECURSO"}, {"Mês de referência", "MES_REFERENCIA", MESES}, {"Previdência", "PREVIDENCIA", "S/N"}, {"Valor", "VALOR"}},
                "ID_TRANSFERE", null,
                new CampoValor(tipo, "TIPO_TRANSFERE"), new CampoValor(Global.Orgao.id, "ID_ORGAO"), new CampoValor(String.valueOf(Global.exercicio), "ID_EXERCICIO"),
                new CampoValor(Global.Orgao.id, receber ? "ID_RECEBEDOR" : "ID_CONCESSOR")) {
            @Override
            protected boolean salvar() {
                // The month comes first; extrairInteiro reads the number out of the field text.
                int mes = Util.extrairInteiro(getTexto("MES"));
                String msg = null;
                if (mes < 1 || mes > 12) {
                    msg = "Digite o mês (1 a 12)!";
                } else if (!getTexto("ESPECIE").matches("[IAE]")) {
                    msg = "A espécie deve ser I, A ou E!";
                } else if (acesso.nItens("CONTABIL_ORGAO", "ID_ORGAO = " + Util.quotarStr(getTexto(receber ? "ID_CONCESSOR" : "ID_RECEBEDOR"))) == 0) {
                    msg = "Órgão não encontrado!";
                } else if (Util.parseBrStrToDouble(getTexto("VALOR")) == 0) {
                    msg = "Digite o valor!";
                }
                if (msg != null) {
                    // One alert shows the first failing message, and false stops the save.
                    Util.mensagemAlerta(msg);
                    return false;
                }
                return true;
            }
        };
        cad.setCallback(aoFechar);
        return cad;
    }
}
