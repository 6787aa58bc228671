package relatorio.reo;

import componente.Acesso;

/**
 * Gestão fiscal do Poder Legislativo (câmara municipal): o diálogo da gestão fiscal, que para o
 * órgão da câmara lista os órgãos do tipo 'C' e emite os quadros da câmara.
 */
public class DlgGestaoFiscalCM extends DlgGestaoFiscal {

    public DlgGestaoFiscalCM(Acesso acesso, String titulo) {
        super(acesso, titulo, "CM");
    }
}
